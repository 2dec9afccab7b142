package control.generalisation;

/**
 * This is an Help Class to define Parameters.
 */
public class Parameter {

	/**
	 * Name of this Parameter
	 */
	String name;

	/**
	 * the default Value of this Parameter
	 */
	Object defaultValue;

	protected Parameter (String name, Object defaultValue) {
		this.name=name;
		this.defaultValue=defaultValue;
	}


  	/**
  	 * Every instance gets its name and default through the protected constructor.
  	 */
  	private Parameter(){}

  	/**
	 * gives back the name of this Parameter
	 */
	public String getName() {
		return this.name;
	}


	/**
	 * gives back the default Value of this Parameter
	 */
	public Object getDefaultValue() {
		return this.defaultValue;
	}


	public String toString (){
		String res= new String();
		// defaultValue must not be null here or this throws. This variant ends with a newline, and
		// the prefixed one does not.
		res=res+this.name + "; " + this.defaultValue.toString() +'\n';
		return res;
	}


	public String toString (String prefix){
		String res= new String();
		res=res+prefix+this.name + "; " + this.defaultValue.toString();
		return res;
	}


}
