// Stand-in for EB tresos Studio's CurrentContext (not served): the node an XPath function is called at.
package dreisoft.tresos.datamodel2.api.model.xpath;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

public class CurrentContext {
	final DCtxt dctxt;

	public CurrentContext(DCtxt dctxt) {
		this.dctxt = dctxt;
	}

	public DCtxt getDCtxt() {
		return dctxt;
	}
}
