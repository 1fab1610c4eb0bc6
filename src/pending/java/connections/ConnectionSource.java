package connections;

import zn.g1_2;
import zn.k1_2;

/**
 * Adds a single accessor, getConnection, on top of both extended interfaces.
 */
public interface ConnectionSource extends g1_2, do_.c_2 {
    k1_2 getConnection();
}
