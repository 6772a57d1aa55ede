package s3

typealias b_2 = datetime.DateTimeRepository
