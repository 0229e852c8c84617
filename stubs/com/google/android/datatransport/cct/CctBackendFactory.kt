// Stand-in for Google's datatransport CCT backend factory.
package com.google.android.datatransport.cct

/** The CCT transport backend factory. */
open class CctBackendFactory
