/*
 * Backend that gathers its configuration children once, sets itself as their parent, and loads
 * each child from a memento subtree named after the backend. Both doRun and the page's control
 * creation call initConfiguration, so the child map is built once but children reload on every
 * call. Display names fall back in a chain: long name, then short name, then name, then a fixed
 * default.
 */
package eb.tresos.configuration;

import dreisoft.tresos.guidedconfig.api.backend.AbstractBackend;
import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;
import dreisoft.tresos.guidedconfig.api.memento.Memento;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import eb.tresos.configuration.annotation.LongName;
import eb.tresos.configuration.annotation.ShortName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;

public abstract class GenericConfigurableBackend extends AbstractBackend implements ConfigValueParent, Describable {
	protected Map<String, ConfigValueAbstract> childList;

	@Override
	public List<APIOperationStatus> doRun() {
		initConfiguration();
		return super.doRun();
	}

	/**
	 * Only the first call builds the child map, while the memento load repeats on every call;
	 * every path returns true.
	 */
	protected boolean initConfiguration() {
		if (childList == null) {
			childList = getConfigElements();
			for (ConfigValueAbstract child : childList.values()) {
				child.parent = this;
			}
		}
		Memento memento = getMemento();
		if (memento != null) {
			Memento rootMemento = memento.getMemento(getName());
			// Creates the subtree named by getName when it is absent, so children read from a
			// dedicated branch.
			if (rootMemento == null) {
				rootMemento = memento.setMemento(getName());
			}
			memento.setPersistent(true);
			for (ConfigValueAbstract child : childList.values()) {
				child.load(rootMemento);
			}
		}
		return true;
	}

	protected Map<String, ConfigValueAbstract> getConfigElements() {
		return ConfigValueRecord.findChilds(this, this.getClass());
	}

	/**
	 * Returns null until initConfiguration has run.
	 */
	Map<String, ConfigValueAbstract> getAll() {
		return childList;
	}

	@Override
	public String getPath() {
		return getName();
	}

	@Override
	public List<ConfigValueAbstract> getElements() {
		// Returns a new list each call; requires initConfiguration first, since childList is null
		// before then.
		return new ArrayList<>(childList.values());
	}

	@Override
	public String getLongName() {
		LongName annotation = this.getClass().getAnnotation(LongName.class);
		if (annotation != null) {
			return annotation.longName();
		}
		return getShortName();
	}

	@Override
	public String getShortName() {
		ShortName annotation = this.getClass().getAnnotation(ShortName.class);
		if (annotation != null) {
			return annotation.name();
		}
		return getName();
	}

	@Override
	public String getDescription() {
		return "";
	}

	@Override
	public String getName() {
		// Reads the same ShortName annotation as getShortName but falls back to a fixed default,
		// so an unannotated class gets that default from all three naming methods.
		ShortName annotation = this.getClass().getAnnotation(ShortName.class);
		if (annotation != null) {
			return annotation.name();
		}
		return "ConfigRoot";
	}

	public void createChildControls(Composite parent, WidgetFactory factory) {
		// Reads the child map through getAll, so initConfiguration must have run.
		ConfigValueRecord.createChildControls(parent, factory, "RootConfig", "RootConfig", getLongName(),
				getDescription(), getAll());
	}
}
