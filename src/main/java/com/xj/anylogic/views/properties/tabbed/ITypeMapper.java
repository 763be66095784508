package com.xj.anylogic.views.properties.tabbed;

/**
 * Maps an input object to a type, used to match one of the filtered objects to the given
 * input.
 * 
 */
public interface ITypeMapper {

	/**
	 * Returns the class used to match the object against the input types of section descriptors.
	 */
	public abstract Class mapType(Object object);

}
