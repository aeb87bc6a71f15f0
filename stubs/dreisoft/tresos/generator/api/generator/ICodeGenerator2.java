// Stand-in for EB tresos Studio's ICodeGenerator2 (not served): a code generator that tresos calls.
package dreisoft.tresos.generator.api.generator;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;

public interface ICodeGenerator2 {
	void generate(CodeGeneratorContext context);

	String[] getAvailableModes(ParameterSet paramSet);

	void verifySystemModel(CodeGeneratorContext context, APIOperationStatus status);
}
