package activitytrack

class NullResultException : Throwable()
