/*
 * runInit does the blocking setup work; onInitResult receives its outcome.
 */
package jp.co.calvotor.kingdomconquest;

public interface InitCallback {
    void onInitResult(Exception exc);

    void runInit();
}
