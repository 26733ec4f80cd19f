/*
 * Callback contract through which calculator fields report, by field key, value edits, actions,
 * resets and start/end time range changes.
 */
package app.calculator

import action.FieldAction

interface FieldChangeListener {
	fun onFieldValueChanged(fieldKey: String, newValue: String)
	fun onFieldAction(fieldKey: String, action: FieldAction)
	/**
	 * This and curve selection have empty default bodies, so implementers may leave them out.
	 */
	fun onFieldOptionSelected(fieldKey: String, selectedOption: String, dayOfWeek: Int, value: String?) {}
	fun onFieldCurveSelected(fieldKey: String, selectedCurve: String) {}
	fun onFieldReset(fieldKey: String, value: String)
	fun onFieldRangeChanged(fieldKey: String, startTime: String, endTime: String)
}
