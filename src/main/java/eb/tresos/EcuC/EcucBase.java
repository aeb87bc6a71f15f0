package eb.tresos.EcuC;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

import eb.tresos.EcuC.exceptions.EcucMissingElementException;
import eb.tresos.EcuC.exceptions.EcucUndefinedElement;

/**
 * Base class for AUTOSAR configuration elements
 *
 * @param <P>
 *            Type of the parent
 * @param <ModuleType>
 */
public abstract class EcucBase<P extends EcucComplex<?, ?>, ModuleType extends EcucModuleConfiguration> {
	DCtxt			 m_EcucElement;
	/**
	 * Trailing "_<digits>" is stripped from the class name, so a class "Foo_12" gets the node name
	 * "Foo".
	 */
	String 			 nodeName = this.getClass().getSimpleName().replaceAll("_[0-9]+$", "");
	P 				 m_Parent;

	/**
	 * Get the model element from the internal model; will create it as necessary.
	 *
	 * @return
	 */
	protected DCtxt getInternal() {
		// The model element is created on demand only in Empty config mode; in any other mode a
		// missing element is an error.
		if (m_EcucElement == null) {
			if (getEcuConfig().configMode != EcuConfigBase.ConfigMode.Empty)
				throw new EcucUndefinedElement(this);
			else
				m_EcucElement = createInternal();
		}
		return m_EcucElement;
	}

	/**
	 * Create the appropriate model element
	 *
	 * @return
	 */
	protected abstract DCtxt createInternal();

	/**
	 * Indicate the underlying model element for this
	 *
	 * @param element
	 *            The element
	 */
	protected void setInternal(DCtxt element) {
		m_EcucElement = element;
	}

	/**
	 * Delete the node
	 *
	 * @return true if successful
	 */
	public boolean delete() {
		return m_EcucElement.any.delete();
	}

	/**
	 * Get an XPath object for navigating from this node
	 * @return
	 */
	public XPath xpath() {
		return new XPath(this);
	}

	/**
	 * Get an API for performing generic operations on EcucBase objects
	 *
	 * @return
	 */
	public GenericAPI g() {
		return new GenericAPI(this);
	}


	/**
	 * Returns the enable status
	 *
	 * @return Whether this item is enabled/disabled
	 */
	public boolean isEnabled() {
		if (m_EcucElement == null) {
			return false;
		}
		return m_EcucElement.any.isEnabled();
	}

	protected EcucBase() {
	}

	public EcucSource getSource() {
		return EcucSource.fromDcTxt(m_EcucElement);
	}

	/**
	 * Get access to the configuration context
	 *
	 * @return
	 */
	EcuConfigBase getEcuConfig() {
		// Walks up the parent chain until it reaches the EcuConfigBase root, so every non-root
		// node needs a parent set.
		if (this instanceof EcuConfigBase) {
			return (EcuConfigBase) this;
		} else {
			return getParent().getEcuConfig();
		}
	}

	/**
	 * Get access to the module context
	 *
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public ModuleType getModule() {
		if (this instanceof EcucModuleConfiguration) {
			return (ModuleType) this;
		} else {
			return (ModuleType) getParent().getModule();
		}
	}

	public String getSchemaPath() {

		// The schema path is built from the root down; a root "R" with child "C" gives "/R/C".
		String parent = (this.getParent() != null) ? this.getParent().getSchemaPath() : "";
		return parent + "/" + nodeName;
	}

	public String getPath() {
		if(getParent() != null)
			return getParent().getPath();

		return "";
	}

	String getAsPath() {
		P parent = getParent();

		if(parent != null)
			return parent.getAsPath();

		// "ASPath:" is the root of the AS path; overriding classes append "/" plus their name to
		// it.
		return "ASPath:";
	}

	DCtxt getEcucElement() {
		return m_EcucElement;
	}

	public P getParent() {
		return m_Parent;
	}

	@SuppressWarnings("unchecked")
	void setParent(EcucComplex<?, ?> parent) {
		m_Parent = (P) parent;

	}

	public void setEnabled() {
		setEnabled(true);
	}

	public void setDisbled() {
		setEnabled(false);
	}

	public void setEnabled(boolean isEnabled) {
		// getInternal runs first so the element exists in Empty mode; the model is written only
		// when the state actually changes.
		if(getInternal().any.isEnabled() != isEnabled)
			m_EcucElement.any.setEnable(isEnabled);
	}

	void load(DCtxt internal) {
		m_EcucElement = internal;
	}

	String getNodeName() {
		return nodeName;
	}

	protected DCtxt setImporterInfo(DCtxt element) {
		element.any.setImporterInfo(8, new String[] { getEcuConfig().source.details });
		return element;
	}

	/**
	 * Called after the tree has been loaded - gives an object the opportunity to
	 * handle default or required values or any post-processing.
	 */
	void postLoad() {
	}

	/**
	 * Once loaded, wrappers are identified by their model element, so two wrapper objects for the
	 * same element hash and compare equal.
	 */
	public int hashCode() {
		return m_EcucElement == null ? super.hashCode() : m_EcucElement.hashCode();
	}

	public boolean equals(Object obj) {
		if (obj instanceof EcucBase && m_EcucElement != null) {
			return m_EcucElement.equals(((EcucBase<?, ?>) obj).m_EcucElement);
		} else {
			return super.equals(obj);
		}
	}


	/**
	 * Check if returning null during get is allowed.
	 * If we are allowed to, return null, else throw an exception.
	 */
	protected <T> T handleReturnNull(String msg, Object... allArguments) {
		if (!getEcuConfig().allowReturnNull)
			throw new EcucMissingElementException(msg, allArguments);
		return null;
	}

	protected <T> T handleReturnNull() {
		if (!getEcuConfig().allowReturnNull)
			throw new EcucMissingElementException(this);
		return null;
	}

	/**
	 * A non-null value passes through unchanged; only null is checked against allowReturnNull.
	 */
	protected <T> T handleReturnNull(T returnValue) {
		if (returnValue == null)
			if (!getEcuConfig().allowReturnNull)
				throw new EcucMissingElementException(this);

		return returnValue;
	}
}
