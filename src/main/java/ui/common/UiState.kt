package ui.common

/** A state of the login screen: IdleState, LoadingState, SuccessState, ErrorState or PendingGroupAssignmentState. */
abstract class UiState

/** Registered, but the device still waits for its group assignment. */
object PendingGroupAssignmentState : UiState()
