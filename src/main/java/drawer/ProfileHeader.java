package drawer;

/**
 * A built drawer header; its builder keeps the views and profiles.
 */
public class ProfileHeader {

    public final ProfileHeaderBuilder builder;

    public ProfileHeader(ProfileHeaderBuilder builder) {
        this.builder = builder;
    }
}
