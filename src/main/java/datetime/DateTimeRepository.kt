package datetime

/** The SDK's date and time source. */
open class DateTimeRepository
