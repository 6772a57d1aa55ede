/*
 * Enumerates job types, with JOB_RESULT as the only constant.
 */
package jobtype

enum class JobType { JOB_RESULT }
