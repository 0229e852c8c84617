// Stand-in for the Kotlin runtime's state cell (kotlin.jvm.internal ref) that r7.q_2 keeps per collect.
package kotlin.jvm.internal;

/** Per-collect state: a tells whether b holds a value yet. */
public final class q_2 {
    public boolean a;
    public Object b;
}
