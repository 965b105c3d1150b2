/*
 * Declares one callback method, editor, that receives a Vaccine.
 */
package com.torrelix.vaccine;

import com.torrelix.vaccine.model.Vaccine;

public interface EditorScheduleInterface {
	public void editor(Vaccine vaccine);
}
