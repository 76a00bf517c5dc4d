package jp.co.calvotor.kingdomconquest;

/**
 * Yes on the end-of-game confirm dialog: finishes the activity.
 */
final class ExitActivityOnClickListener extends FinishActivityOnClickListener {

    ExitActivityOnClickListener(KCRootActivity activity) {
        super(activity);
    }
}
