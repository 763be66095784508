package com.xj.anylogic.objectmodel.elements.draw.util;

/**
 * One property of an element that a section shows.
 */
public class PropertyEntry {
}
