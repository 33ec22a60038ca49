package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

/**
 * Use the enum on DocumentPendingUpdate and ItemPendingUpdate
 * to set State enum, use fromInt to convert from represented integers
 * to enum values.
 */
public enum PendingUpdateState {
    /**
     * 1- waiting for the file
     */
    WaitingFile(1),

    /**
     * 2- DocumentPendingUpdate/ItemPendingUpdate is waiting to be processed
     */
    Pending(2),

    /**
     * 3- a pending update is being processed
     */
    Processing(3),

    /**
     * 4- a pending update is successfully processed
     */
    Finished(4),

    /**
     * 5- a pending update conflicts with another on the server
     */
    Conflict(5),

    /**
     * 6- a pending update failed to process
     */
    Error(6),

    /**
     * 7- a pending update processing is canceled
     */
    Canceled(7);

    /**
     * Each value equals the constant's ordinal plus one. fromInt depends on this, so declaration
     * order and numbers must change together.
     */
    private final int value;
    /**
     * Cached once so fromInt does not allocate a new array on every call.
     */
    private static final PendingUpdateState [] values = PendingUpdateState.values();

    PendingUpdateState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static final boolean isErrorOrConflictState(PendingUpdateState state) {
        return (state == PendingUpdateState.Conflict) || (state == PendingUpdateState.Error);
    }

    public static PendingUpdateState fromInt(int value) {
        // Example: 1 gives WaitingFile and 7 gives Canceled. 0, a negative or anything above 7
        // throws ArrayIndexOutOfBoundsException.
        return values[value - 1];
    }

    private static final int PRIORITY_0 = 0;
    private static final int PRIORITY_1 = 1;
    private static final int PRIORITY_2 = 2;
    private static final int PRIORITY_3 = 3;
    private static int priorityValue(PendingUpdateState state) {
        // Finished, Canceled and null all rank 0, so any waiting, failed or running state outranks
        // them.
        int value = PRIORITY_0;
        if (state != null) {
            switch (state) {
                case Pending:
                case WaitingFile:
                    value = PRIORITY_1;
                    break;
                // Rise the error or conflict a bit
                case Error:
                case Conflict:
                    value = PRIORITY_2;
                    break;
                // Shows the user that a Sync is being processed
                case Processing:
                    value = PRIORITY_3;
                    break;
            }
        }
        return value;
    }

    /**
     * Returns the state with the higher priority; on a tie the second one is returned.
     */
    public static PendingUpdateState maxPriority(PendingUpdateState one, PendingUpdateState other) {
        // Example: maxPriority(Error, Conflict) returns Conflict, and maxPriority(Finished, null)
        // returns null, since both pairs tie.
        int p1 = priorityValue(one);
        int p2 = priorityValue(other);
        if (p1 > p2) {
            return one;
        }
        return other;
    }
}
