// Stand-in for an obfuscated firebase-messaging class.
package com.google.firebase.messaging

class a_2
