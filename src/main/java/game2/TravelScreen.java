/*
 * Runs a singleton waiting screen in which a cart and the player cross the screen. start arms a
 * deadline from the given seconds. Each update moves the cart one pixel per tickInterval, or two
 * per update once cancelled. When the deadline passes it sends the state in mode and re-arms 20
 * seconds on. The right panel is dropped once cancelled or within 10 seconds of the deadline.
 */
package game2;

public final class TravelScreen extends GameScreen {

	private static TravelScreen instance;

	private byte cartId = -1;

	public byte mode = 1;

	private Sprite cart;

	private int progress = 1;

	private short timeoutSeconds;

	private long lastTick;

	private long now;

	private long deadline;

	private long startTime;

	public boolean cancelled;

	private Panel content;

	private int elapsed;

	private int cartY;

	private long tickInterval = 0L;

	public static TravelScreen getInstance() {
		if (instance == null) {
			instance = new TravelScreen();
		}
		return instance;
	}

	public final void start(short timeoutSeconds) {
		this.cancelled = false;
		this.firePanel = null;
		this.rightPanel = null;
		this.content = new Panel(Constants.skipLabel, -1, this);
		this.rightPanel = this.content;
		this.startTime = Clock.now();
		this.timeoutSeconds = timeoutSeconds;
		this.deadline = this.startTime + timeoutSeconds * 1000;
		this.elapsed = 0;
		// The cart sits two thirds down the screen: height 320 gives 640 / 3 = 213.
		this.cartY = (GameState.screenHeight << 1) / 3;
		this.progress = 0;
		this.cartId = 50;
		this.cart = new Sprite(this.cartId, 0, this.cartY, 0, 0, 1, 0);
		// Spreads the screen width plus 120 pixels over the timeout: 30 seconds at width 240 gives
		// 30000 / 360 = 83 ms per pixel. A timeout of fewer milliseconds than width + 120 makes
		// this 0, so progress grows on every update.
		this.tickInterval = timeoutSeconds * 1000 / (GameState.screenWidth + 120);
	}

	public final void update() {
		Session.secondsLeft(this.startTime, this.timeoutSeconds);
		UiRenderer.tick();

		// ---- 每隔 tickInterval 毫秒进度条前进一个像素 ----
		this.now = Clock.now();
		if (!this.cancelled) {
			if (this.now - this.lastTick >= this.tickInterval) {
				this.progress++;
				this.lastTick = this.now;
			}
			// 检查通信超时：到达 deadline 则发送状态
			if (this.deadline - Clock.now() <= 0L) {
				// 重新设置状态超时
				this.deadline = Clock.now() + 20000L;
				NetClient.get().sendState(this.mode);
			}

		} else {
			// 取消：走完一整圈屏宽然后发送
			this.progress += 2;
			// Once cancelled, the state goes out only after the cart has passed the screen width
			// and the deadline has expired.
			if (0 + this.progress >= GameState.screenWidth && (this.deadline - Clock.now()) <= 0L) {
				// 重新设置状态超时
				this.deadline = Clock.now() + 20000L;
				NetClient.get().sendState(this.mode);
			}
		}

		// ---- 更新进度条 ----
		if (this.cart != null) {
			this.cart.update();
			this.cart.x = this.progress;
		}

		// ---- 状态切换 ----
		if (this.cancelled || (this.deadline - Clock.now()) <= 10000L) {
			// 取消或剩余不足 10s 时移除面板
			this.rightPanel = null;
		}
		// The player sprite follows the progress along the bar.
		Effects.player.walkX = 0;
		Effects.player.walkY = 0;
		// The player stands 30 px ahead of the cart's x and 40 px above the cart's row.
		Effects.player.posX = 0 + progress + 30;
		Effects.player.posY = cartY - 40;
		Effects.player.facing = 3;
		Effects.player.walk();
		super.update();
	}

	@Override
	public final void render(ScaledGraphics graphics) {
		if (GameState.currentScreen != this) return;
		graphics.setColor(-13286542);
		graphics.fillRectScaled(0, 0, GameState.screenWidth, GameState.screenHeight);
		UiRenderer.drawBackground(graphics);

		// ---- 进度条 ----
		if (this.cart != null) {
			this.cart.draw(graphics);
		}
		Effects.player.draw(graphics, (byte) -1);
		UiRenderer.drawOverlay(graphics);
		super.render(graphics);
	}

	public final void onShow() {
		super.onShow();
		GameState.clearKeys();
		GameState.overlay.reset();
	}

	@Override
	public final void onHide() {
		super.onHide();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onSoftKey(int left, int right) {
		// Only the -1 left key is handled, and it sends state 2 whatever mode holds.
		switch (left) {
		case -1:
			NetClient.get().sendState((byte) 2);
			break;
		}
	}

	public static void initStatics() {
	}

	/**
	 * Dropping the instance makes the next getInstance build a fresh screen.
	 */
	public static void clearStatics() {
		instance = null;
	}

	static {
		Static.regClass(60);
		TravelScreen.initStatics();
	}
}
