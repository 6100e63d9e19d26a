package game3;

// A login screen of another build of the client: built only when its flag (Feature, Capabilities) is on, which this build never sets.
public final class AddressScreen {
}
