package ids;

import java.util.concurrent.atomic.AtomicLong;

import drawertypes.Profile;

/**
 * Gives profiles without an identifier one of their own.
 */
public class IdChecker {

    /**
     * Starts far above any identifier the app sets itself.
     */
    private final AtomicLong lastId = new AtomicLong(9000000000000000000L);

    public void checkId(Profile profile) {
        if (profile.getIdentifier() == -1L) {
            profile.withIdentifier(lastId.incrementAndGet());
        }
    }
}
