/*
 * Runs a wizard backend as a template. doRun builds a fresh context through getNewContextImpl and
 * initializes the configuration. It then runs doPreCalculate and doCalculate inside an EcuC write
 * transaction. It commits only when both return true and otherwise rolls back. Subclasses provide
 * getNewContextImpl and doCalculate.
 */
package eb.tresos.generic;

import com.welnovik.asr.generic.Log;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import eb.tresos.EcuC.EcuConfigBase;
import eb.tresos.EcuC.exceptions.EcucMissingElementException;
import eb.tresos.EcuC.exceptions.EcucUndefinedElement;
import eb.tresos.configuration.GenericConfigurableBackend;

import java.util.ArrayList;
import java.util.List;

public abstract class GenericAbstractWizard<T extends EcuConfigBase, C extends GenericAbstractContext<T>, ContextImpl extends GenericWizardContextImpl<T>>
    extends GenericConfigurableBackend {

    protected C context;

    @SuppressWarnings("unchecked") @Override public List<APIOperationStatus> doRun() {

        ContextImpl contextImpl = getNewContextImpl();
        // Must be assigned before initConfiguration and before any EcuConfig() or Log() call,
        // because those helpers read context.
        this.context = (C) contextImpl;

        initConfiguration();

        try {
            if (!EcuConfig().startTransaction(getConfigurationId())) {
                Log().Error("Error in starting configuration write transaction.");
            } else if (doPreCalculate(context) && doCalculate(context)) {
                EcuConfig().finishTransaction();
            } else {
                Log().Error("Error in execution. No changes are written.");
                EcuConfig().rollbackTransaction();
            }
        } catch (EcucMissingElementException e) {
            Log().Error(e.getMessage());
            EcuConfig().rollbackTransaction();
        } catch (EcucUndefinedElement e) {
            Log().Error(e.getMessage());
            EcuConfig().rollbackTransaction();
        }
        List<APIOperationStatus> statusList = new ArrayList<>();
        // The result is a one-element list holding this run's root operation status.
        statusList.add(contextImpl.rootAPIOperationStatus);
        return statusList;
    }

    abstract protected ContextImpl getNewContextImpl();

    protected T EcuConfig() {
        return context.EcuConfig();
    }

    protected Log Log() {
        return context.Log();
    }

    protected SystemModel SystemModel() {
        return context.SystemModel();
    }

    public C getContext() {

        return context;
    }

    abstract protected boolean doCalculate(C context);

    /**
     * Default accepts. Subclasses override it to stop the run before doCalculate.
     */
    protected boolean doPreCalculate(C context) {
        return true;
    }

    @Override
    public Project getProject() {
        return context.getProject();
    }
}
