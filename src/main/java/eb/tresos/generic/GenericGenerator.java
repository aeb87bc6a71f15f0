/*
 * Base for code generators: each generate call builds a typed context from the tool context,
 * stores it, runs the subclass's doGenerate, then reports the collected status back to the tool.
 * The protected helpers for writers, model lookup and logging all read the stored context, so they
 * only work during or after doGenerate. Model queries start from the AUTOSAR root derived from
 * that context.
 */
package eb.tresos.generic;

import com.welnovik.asr.generic.Log;

import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;
import dreisoft.tresos.generator.api.generator.ICodeGenerator2;
import dreisoft.tresos.generator.api.generator.ParameterSet;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.tresosdb.api.model.DataModelAccess;
import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;

import eb.tresos.EcuC.EcuConfigBase;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.util.Collection;

/** Simple wrapper class for an implementation of ICodeGenerator2. */
public abstract class GenericGenerator<T extends EcuConfigBase> implements ICodeGenerator2 {

    protected GenericGeneratorContext<T> context;

    @Override
    public void generate(CodeGeneratorContext context) {

        // Reads the config type from the direct superclass's first type argument, so the concrete
        // subclass must itself extend GenericGenerator with a concrete class as that argument.
        Class<T> c =
            (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        GenericGeneratorContextImpl<T> contextImpl = new GenericGeneratorContextImpl<T>(context, c);
        // Stored before doGenerate so the helper methods below can reach the context.
        this.context = contextImpl;
        doGenerate(contextImpl);
        // The status gathered in the context is passed to the tool only after generation returns.
        context.addMessage(contextImpl.rootAPIOperationStatus);
    }

    abstract protected void doGenerate(GenericGeneratorContext<T> context);

    @Override
    public String[] getAvailableModes(ParameterSet paramSet) {
        return getAvailableModes();
    }

    public String[] getAvailableModes() {
        return new String[] { "generate" };
    }

    public String getDefaultMode() {
        // With the default modes this yields generate; the base implementation ignores the null
        // parameter set.
        return getAvailableModes(null)[0];
    }

    @Override
    public void verifySystemModel(CodeGeneratorContext context, APIOperationStatus status) {
    }

    protected CodeWriter getCodeWriter(String relativePath) {
        return getCodeWriter(new File(relativePath));
    }

    protected CodeWriter getCodeWriter(File fullPath) {
        return new CodeWriter(getContext(), fullPath);
    }

    private GenericGeneratorContextImpl<T> getContext() {
        return (GenericGeneratorContextImpl<T>) context;
    }

    /**
     * This method's own T bounds entity types and hides the class-level config type.
     */
    protected <T extends IEntity> Collection<T> getEntitiesByType(Class<T> ifc) {
        return getEntitiesByType(getAutosarRoot(), ifc);
    }

    protected <T extends IEntity> Collection<T> getEntitiesByType(IEntity entity, Class<T> ifc) {
        return DataModelAccess.getEntitiesByType(entity, ifc);
    }

    protected <T extends IEntity> T getEntityByPath(String ASPath, Class<T> ifc) {
        return (T) DataModelAccess.getEntityByASPath(getAutosarRoot(), ifc, ASPath);
    }

    protected <T extends IEntity> T getEntityByPath(IEntity parent, String ASPath, Class<T> ifc) {
        return (T) DataModelAccess.getEntityByASPath(parent, ifc, ASPath);
    }

    protected IAUTOSAR getAutosarRoot() {

        return DataModelAccess.getRootFromAutosarModel(IAUTOSAR.class, getContext().getRoot());
    }

    protected Log Log() {
        return context.Log();

    }

}
