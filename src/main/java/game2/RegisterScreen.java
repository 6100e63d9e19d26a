package game2;

// A login screen of another build of the client: built only when its flag (LoginFlow, RegisterFlow) is on, which this build never sets.
public final class RegisterScreen {
}
