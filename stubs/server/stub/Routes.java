// Stand-in backend for tests: the one list of route files (start: java -cp <test classes>:<gson> stub.StubServer).
package stub;

/** Each area's route file adds one line here. */
final class Routes {
    static void register(StubServer s) {
        CoreRoutes.register(s);
        VolunRoutes.register(s);
        OrganlifeRoutes.register(s);
        HelpRoutes.register(s);
        PersonalRoutes.register(s);
        ForumRoutes.register(s);
        AdminRoutes.register(s);
        InstructorRoutes.register(s);
        HomeRoutes.register(s);
    }
}
