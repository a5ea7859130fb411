package app.helper

class AppException(message: String) : Exception(message)
