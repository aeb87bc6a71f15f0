/*
 * Builds a C #define line using chained setters that each return this, optionally formatting their
 * text through String.format; generate() then pads the name to the spaceing width.
 */
package eb.tresos.generic.code;

public class CodeDefine extends Code {
	
	String value;
	String name;
	Integer spaceing=1;
	
	
	public CodeDefine Value(String value) {
		this.value = value;
		return this;
	}

	public CodeDefine Value(String value, Object... args) {
		return this.Value(String.format(value,args));
	}

	public CodeDefine Spaceing(Integer spaceing) {
		this.spaceing = spaceing;
		return this;
	}

	
	public CodeDefine Name(String name) {
		this.name = name;
		return this;
	}


	public CodeDefine Name(String name, Object... args) {
		return this.Name(String.format(name,args));
	}
	
	/**
	 * With spaceing 8 the pattern becomes %-8s, so the name FOO is left-justified and padded to
	 * eight characters before the value.
	 */
	@Override
	public String generate() {

		//%-Ns
		return String.format("#define %-"+spaceing+"s %s", name, value);
	}

}
