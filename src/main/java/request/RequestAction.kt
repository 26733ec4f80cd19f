/*
 * Both values send the request; only the second holds back its result.
 */
package request

/** 是否发起请求，以及是否暂不展示其结果。 */
enum class RequestAction {
    REQUEST,
    REQUEST_AND_SUPPRESS_RESULT
}
