package v6

typealias JsonUtils = json.JsonUtils
