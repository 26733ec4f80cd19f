package app.logging

typealias Logger = logging.Logger
