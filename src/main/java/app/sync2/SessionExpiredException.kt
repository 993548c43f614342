package app.sync2

/** The server no longer accepts the stored token (HTTP 401). */
class SessionExpiredException(message: String = "Sessie verlopen") : Exception(message)
