/*
 * Implemented by CurrentEvent, whose value is its label.
 */
package com.lorsato.club.model;

/**This is the choice of a list of options: the value that picking it hands on
 */
public interface RoleOption {

	public String getValue();

}
