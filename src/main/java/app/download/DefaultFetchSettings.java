package app.download;

import ca.n_2;

import java.util.Set;

public class DefaultFetchSettings extends n_2 {
    public DefaultFetchSettings() {
        super(null, null, 3);
    }

    @Override
    public ma.e.a_2 h0(ma.e.c_2 downloadRequest, Set<? extends ma.e.a_2> set) {
        // Every request gets PARALLEL, whatever the offered set holds.
        return ma.e.a_2.PARALLEL;
    }

    @Override
    public Integer R(ma.e.c_2 downloadRequest, long length) {
        // The same 20 is returned for every request and length.
        return 20;
    }
}
