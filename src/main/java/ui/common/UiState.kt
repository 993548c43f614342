package ui.common

/** A state of the login screen: IdleState, LoadingState, SuccessState, ErrorState or PendingGroupAssignmentState. */
abstract class UiState

/** Registered, but the device still waits for its group assignment. */
object PendingGroupAssignmentState : UiState()

/** The login states under the names the login code uses. */
object LoginState {
    typealias Idle = IdleState
    typealias Loading = LoadingState
    typealias Success = SuccessState
    typealias Error = ErrorState
    typealias PendingGroupAssignment = PendingGroupAssignmentState
}
