/*
 * Holds one request's selection and date, with its loading flag, table and curve results, chosen
 * curve label and error.
 */
package app.mimevo

data class MimeVoRequestState(
    val selection: MimeVoSelection,
    val date: String,
    val isLoading: Boolean = false,
    val tableState: MimeVoTableUiState? = null,
    val curveLabels: List<String> = emptyList(),
    val selectedCurveLabel: String? = null,
    val curveState: MimeVoCurveState? = null,
    val errorMessage: String? = null,
)
