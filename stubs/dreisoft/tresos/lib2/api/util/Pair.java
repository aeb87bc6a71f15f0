// Stand-in for EB tresos Studio's Pair (not served): two values.
package dreisoft.tresos.lib2.api.util;

public class Pair<F, L> {
	final F first;
	final L last;

	public Pair(F first, L last) {
		this.first = first;
		this.last = last;
	}

	public F getFirst() {
		return first;
	}

	public L getLast() {
		return last;
	}
}
