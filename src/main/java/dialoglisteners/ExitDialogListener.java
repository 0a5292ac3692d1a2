package dialoglisteners;

/**
 * Told which button closed the exit dialog.
 */
public interface ExitDialogListener {

    /**
     * @param exit true for Exit (the activity then finishes), false for Cancel
     */
    void onExit(boolean exit);
}
