package P3

/** Builds the scheduler's jobs. */
class JobFactory
