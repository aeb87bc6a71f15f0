/*
 * Builds a C #include line with angle brackets; File() stores the path, optionally formatted, and
 * returns this for chaining.
 */
package eb.tresos.generic.code;

public class CodeInclude extends Code {

	String file;

	public CodeInclude File(String file) {
		this.file = file;
		return this;
	}
	
	public CodeInclude File(String file, Object... args) {
		return this.File(String.format(file,args));
	}

	@Override
	public String generate() {
		return String.format("#include <%s>",file);
	}

}
