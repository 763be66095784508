package com.xj.anylogic.objectmodel.elements;

/**
 * Base type of the model elements that sections are shown for.
 */
public abstract class AbstractModelElement {
}
