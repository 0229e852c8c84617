/*
 * Bundles a capture node's input: size, format list, reader choice and two edges are fixed at
 * construction, while three output surfaces start null and stay assignable.
 */
package capture;

import android.util.Size;
import cameracore.OutputSurface;
import edge.Edge;
import java.util.List;

/** A capture node's input: size, formats, reader kind, its two edges and the output surfaces. */
public final class CaptureInput {
    public final Size size;
    public final int format;
    public final List<Integer> formats;
    public final boolean wrapReader;
    public final Edge requestEdge;
    public final Edge errorEdge;
    public OutputSurface surface;
    public OutputSurface secondarySurface;
    public OutputSurface extraSurface;

    public CaptureInput(Size size, int format, List<Integer> formats, boolean wrapReader, Edge requestEdge, Edge errorEdge) {
        this.size = size;
        this.format = format;
        // Keeps the caller's list itself, so later changes to it show here.
        this.formats = formats;
        this.wrapReader = wrapReader;
        this.requestEdge = requestEdge;
        this.errorEdge = errorEdge;
    }
}
