package servers

/** Supplies the servers a speed test can run against. */
class TestServerProvider

/** Keeps the servers chosen for speed tests. */
class TestServerRepository
