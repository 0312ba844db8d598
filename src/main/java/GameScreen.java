import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;

/**
 * The match, seen from above. Players 0 to 10 are team 0, the user's side, and 11 to 21 team 1;
 * each side's first player is its goalkeeper. The user runs the team-0 player nearest the ball and
 * the computer runs everyone else. Every frame of the render thread moves the players and the
 * ball, applies the rules and draws the pitch.
 */
public final class GameScreen extends GameCanvas implements Runnable {

	// Pitch size in pitch units. y runs along the pitch, from the top goal line at 0 to the bottom
	// one at PITCH_LENGTH; one unit is drawn as scale pixels.
	private static final int PITCH_WIDTH = 300;
	private static final int PITCH_LENGTH = 460;
	// Half the distance between the posts, which stand around the middle of each goal line.
	private static final int POST_HALF = 24;
	private static final int FRAMES_PER_MINUTE = 25;
	private static final int HALF_MINUTES = 45;
	private static final int CAPTION_FRAMES = 50;
	// Frames in which a new carrier keeps the ball against opponents who reach it.
	private static final int PROTECT_FRAMES = 20;
	// Frames in which a kicker can't take back the ball he kicked.
	private static final int KICK_FRAMES = 10;
	private static final float FRICTION = 0.96F;
	private static final float REACH = 7.0F;
	private static final float TACKLE_REACH = 14.0F;
	private static final float PRESS_DISTANCE = 20.0F;
	private static final float SHOOT_DISTANCE = 130.0F;
	private static final float SHOT_SPEED = 9.0F;
	// A ball faster than this gets past outfield players, and a goalkeeper can only parry it.
	private static final float HARD_BALL = 6.0F;
	// Depth of the goalkeeper and of each formation line from the own goal line, as a share of the
	// pitch length.
	private static final float[] LINE_DEPTHS = {0.03F, 0.2F, 0.38F, 0.55F};
	// Texts of set 10: captions, then the pause panel.
	private static final int KICK_OFF = 0;
	private static final int GOAL = 1;
	private static final int HALF_TIME = 2;
	private static final int FULL_TIME = 3;
	private static final int PAUSE_TITLE = 4;

	public boolean tournamentMatch;
	public int[] choices;
	public short[] checkedFlags;
	public int stadium;
	public int formation;

	private Taso3D app;
	private Localisation strings;
	private Random random;
	private Thread thread;
	private boolean running;
	private Image fontImage;

	private String[] shortNames;
	private String[][] playerNames;
	private int[] powers;
	private int[][] kitColours;
	private String stadiumName;
	private String pitchName;
	private int pitchColour;
	private float scale;

	private float[] playerX;
	private float[] playerY;
	private float[] facingX;
	private float[] facingY;
	// Formation place of each player: across the pitch as a share of its width, and the line's depth.
	private float[] homeX;
	private float[] homeDepth;
	private float ballX;
	private float ballY;
	private float ballSpeedX;
	private float ballSpeedY;
	// The player holding the ball, or -1 while it rolls.
	private int owner;
	private int lastTouch;
	private int controlled;
	private int protectFrames;
	private int kicker;
	private int kickFrames;

	private int[] score;
	private int[] shots;
	private int[] corners;
	private int half;
	private int playFrames;
	private int caption;
	private int captionFrames;
	private boolean finished;
	private boolean paused;
	private int pauseSelection;
	private boolean passRequested;
	private boolean shootRequested;
	// Five entries per event: the player's name, then the kind, minute, side and half.
	private Vector events;

	public GameScreen(Taso3D app) {
		super(false);
		this.app = app;
		this.choices = new int[2];
		this.checkedFlags = new short[2];
		this.random = new Random();
		this.strings = new Localisation(10, this.app.dilno);
		this.shortNames = new String[2];
		this.playerNames = new String[2][];
		this.powers = new int[2];
		this.kitColours = new int[2][3];
		this.playerX = new float[22];
		this.playerY = new float[22];
		this.facingX = new float[22];
		this.facingY = new float[22];
		this.homeX = new float[22];
		this.homeDepth = new float[22];
		this.score = new int[2];
		this.shots = new int[2];
		this.corners = new int[2];
		this.events = new Vector();
	}

	/** Begins a new match; a saved one is dropped. */
	public final void start() {
		this.app.durdurmakaydi = "0";
		this.app.yenioyunbasladi = true;
		begin();
	}

	/** Goes on with the match saved when the user quit it, from its minute and score. */
	public final void initialize() {
		String[] saved = this.app.toplamdurdurmaverisi;
		this.choices[0] = Integer.parseInt(saved[0]);
		this.choices[1] = Integer.parseInt(saved[1]);
		this.checkedFlags[0] = (short) Integer.parseInt(saved[2]);
		this.checkedFlags[1] = (short) Integer.parseInt(saved[3]);
		this.formation = Integer.parseInt(saved[4]);
		this.stadium = Integer.parseInt(saved[5]);
		this.tournamentMatch = saved[6].equals("1");
		this.half = Integer.parseInt(this.app.durdurulanetap);
		this.playFrames = (Integer.parseInt(saved[9]) - this.half * HALF_MINUTES) * FRAMES_PER_MINUTE;
		for (int side = 0; side < 2; side++) {
			this.score[side] = Integer.parseInt(saved[7 + side]);
			this.shots[side] = Integer.parseInt(saved[11 + side]);
			this.corners[side] = Integer.parseInt(saved[13 + side]);
			// The statistics count the shots and corners from before the pause too.
			for (int i = 0; i < this.shots[side]; i++) {
				record("", 1, side);
			}
			for (int i = 0; i < this.corners[side]; i++) {
				record("", 3, side);
			}
		}
		this.app.durdurmakaydi = "0";
		this.app.yenioyunbasladi = false;
		begin();
	}

	/** Loads both sides, the stadium and its pitch, kicks off and starts the render thread. */
	private void begin() {
		GameDataLoader data = new GameDataLoader();
		int[][] structures = data.getFormationStructures();
		for (int team = 0; team < 2; team++) {
			this.shortNames[team] = data.getTeamNames(this.choices[team])[1];
			this.powers[team] = data.getTeamPower(this.choices[team]);
			this.playerNames[team] = data.getPlayerNames(this.choices[team]);
			int[][] colours = data.getTeamColours(this.choices[team], this.checkedFlags[team]);
			for (int i = 0; i < 3; i++) {
				this.kitColours[team][i] = (colours[i][0] << 16) | (colours[i][1] << 8) | colours[i][2];
			}
			// Line-up order: the goalkeeper, then the formation's lines from the back.
			int[] lines = structures[team == 0 ? this.formation : data.getTeamFormation(this.choices[team])];
			int player = team * 11;
			for (int line = 0; line < lines.length; line++) {
				for (int k = 0; k < lines[line]; k++) {
					this.homeX[player] = (float) (k + 1) / (lines[line] + 1);
					this.homeDepth[player] = LINE_DEPTHS[line];
					player++;
				}
			}
		}
		this.stadiumName = data.getStadiumName(this.stadium);
		int pitch = data.getStadiumPitchType(this.stadium);
		this.pitchName = data.getPitchName(pitch);
		this.pitchColour = data.getPitchColourTone(pitch);
		this.scale = data.getPitchScaleRatio(pitch);
		try {
			this.fontImage = Image.createImage(this.app.font1resmi[this.app.dilturu]);
		} catch (Exception ex) {
		}
		this.app.oyunoynaniyor = true;
		this.paused = false;
		this.finished = false;
		kickOff(this.half, KICK_OFF);
		this.running = true;
		this.thread = new Thread(this);
		this.thread.start();
	}

	public final void run() {
		while (this.running) {
			// Any exception ends only the current frame.
			try {
				frame();
			} catch (Exception ex) {
			}
			try {
				Thread.sleep(40L);
			} catch (Exception ex) {
			}
		}
	}

	/** One frame: play goes on unless paused or a caption holds it, then the pitch is drawn. */
	private void frame() {
		if (!this.paused) {
			if (this.captionFrames > 0) {
				this.passRequested = false;
				this.shootRequested = false;
				this.captionFrames--;
				if (this.captionFrames == 0) {
					this.app.yenioyunbasladi = false;
					if (this.finished) {
						finish();
						return;
					}
				}
			} else {
				play();
			}
		}
		draw(getGraphics());
		flushGraphics();
	}

	private void play() {
		this.playFrames++;
		if (this.playFrames >= HALF_MINUTES * FRAMES_PER_MINUTE) {
			endHalf();
			return;
		}
		if (this.protectFrames > 0) {
			this.protectFrames--;
		}
		if (this.kickFrames > 0) {
			this.kickFrames--;
		}
		// The user runs the team-0 carrier, or else the team-0 player nearest the ball.
		this.controlled = this.owner >= 0 && this.owner < 11 ? this.owner : nearest(0, this.ballX, this.ballY);
		int chaser = nearest(1, this.ballX, this.ballY);
		moveUser();
		for (int i = 0; i < 22; i++) {
			if (i == this.controlled) {
				continue;
			}
			if (i == this.owner) {
				carry(i);
			} else if (i == chaser && this.owner < 11) {
				run(i, this.ballX, this.ballY);
			} else {
				keepPlace(i);
			}
		}
		if (this.owner >= 0) {
			this.ballX = this.playerX[this.owner] + this.facingX[this.owner] * 4;
			this.ballY = this.playerY[this.owner] + this.facingY[this.owner] * 4;
		} else {
			this.ballX += this.ballSpeedX;
			this.ballY += this.ballSpeedY;
			this.ballSpeedX *= FRICTION;
			this.ballSpeedY *= FRICTION;
		}
		takeBall();
		checkLines();
	}

	private void moveUser() {
		int player = this.controlled;
		int keys = getKeyStates();
		float dx = 0;
		float dy = 0;
		if ((keys & LEFT_PRESSED) != 0) {
			dx--;
		}
		if ((keys & RIGHT_PRESSED) != 0) {
			dx++;
		}
		if ((keys & UP_PRESSED) != 0) {
			dy--;
		}
		if ((keys & DOWN_PRESSED) != 0) {
			dy++;
		}
		if (dx != 0 || dy != 0) {
			run(player, this.playerX[player] + dx * 100, this.playerY[player] + dy * 100);
		}
		if (this.passRequested) {
			if (this.owner == player) {
				pass(player);
			} else if (this.owner >= 11 && this.protectFrames == 0
					&& distance(this.playerX[player] - this.ballX, this.playerY[player] - this.ballY) < TACKLE_REACH) {
				// The stronger side wins more tackles; a missed one lets the carrier get away.
				if (this.random.nextInt(100) < 50 + (this.powers[0] - this.powers[1]) / 2) {
					gainBall(player);
				} else {
					this.protectFrames = PROTECT_FRAMES;
				}
			}
		}
		if (this.shootRequested && this.owner == player) {
			shoot(player);
		}
		this.passRequested = false;
		this.shootRequested = false;
	}

	/**
	 * A computer carrier shoots in range, passes when he is the goalkeeper or, once he no longer keeps
	 * the ball by himself, when pressed; else he runs at the goal.
	 */
	private void carry(int player) {
		int team = player / 11;
		float goalY = attacksTop(team) ? 0 : PITCH_LENGTH;
		if (distance(PITCH_WIDTH / 2 - this.playerX[player], goalY - this.playerY[player]) < SHOOT_DISTANCE) {
			shoot(player);
			return;
		}
		float pressed = Float.MAX_VALUE;
		for (int i = (1 - team) * 11; i < (1 - team) * 11 + 11; i++) {
			pressed = Math.min(pressed,
					distance(this.playerX[i] - this.playerX[player], this.playerY[i] - this.playerY[player]));
		}
		if (player % 11 == 0 || (this.protectFrames == 0 && pressed < PRESS_DISTANCE)) {
			pass(player);
		} else {
			run(player, PITCH_WIDTH / 2, goalY);
		}
	}

	/** Goes to the formation place, shifted with the ball; the goalkeeper stays before his goal. */
	private void keepPlace(int player) {
		int team = player / 11;
		float ballDepth = attacksTop(team) ? (PITCH_LENGTH - this.ballY) / PITCH_LENGTH : this.ballY / PITCH_LENGTH;
		float depth = LINE_DEPTHS[0];
		float x = PITCH_WIDTH / 2 + Math.max(-POST_HALF, Math.min(POST_HALF, (this.ballX - PITCH_WIDTH / 2) * 0.2F));
		if (player % 11 != 0) {
			depth = Math.max(0.08F, Math.min(0.92F, this.homeDepth[player] + 0.6F * (ballDepth - 0.45F)));
			x = this.homeX[player] * PITCH_WIDTH + (this.ballX - PITCH_WIDTH / 2) * 0.25F;
		}
		run(player, x, depthY(team, depth));
	}

	/** Moves a player toward a point at his team's speed, a little slower with the ball. */
	private void run(int player, float targetX, float targetY) {
		float dx = targetX - this.playerX[player];
		float dy = targetY - this.playerY[player];
		float length = distance(dx, dy);
		if (length < 0.5F) {
			return;
		}
		float speed = 1.5F + this.powers[player / 11] * 0.012F;
		if (player == this.owner) {
			speed *= 0.85F;
		}
		speed = Math.min(speed, length);
		this.facingX[player] = dx / length;
		this.facingY[player] = dy / length;
		this.playerX[player] = Math.max(-10,
				Math.min(PITCH_WIDTH + 10, this.playerX[player] + this.facingX[player] * speed));
		this.playerY[player] = Math.max(-10,
				Math.min(PITCH_LENGTH + 10, this.playerY[player] + this.facingY[player] * speed));
	}

	/** Passes to the team-mate that is nearest, counting those behind the carrier's facing as farther. */
	private void pass(int player) {
		int team = player / 11;
		int target = -1;
		float best = Float.MAX_VALUE;
		for (int i = team * 11; i < team * 11 + 11; i++) {
			float dx = this.playerX[i] - this.playerX[player];
			float dy = this.playerY[i] - this.playerY[player];
			float length = distance(dx, dy);
			if (i == player || length == 0) {
				continue;
			}
			float cost = length * (2 - (dx * this.facingX[player] + dy * this.facingY[player]) / length);
			if (cost < best) {
				best = cost;
				target = i;
			}
		}
		float error = (100 - this.powers[team]) * 0.15F;
		float x = this.playerX[target] + (this.random.nextFloat() * 2 - 1) * error;
		float y = this.playerY[target] + (this.random.nextFloat() * 2 - 1) * error;
		// A pass leaves as a hard ball, so that it gets past the players around the passer.
		float speed = distance(x - this.ballX, y - this.ballY) * (1 - FRICTION) + 1.0F;
		kick(player, x, y, Math.max(HARD_BALL + 0.5F, Math.min(speed, 8.0F)));
	}

	/** Shoots at a spot between the posts of the goal being attacked, off by up to the team's error. */
	private void shoot(int player) {
		int team = player / 11;
		float x = PITCH_WIDTH / 2 + (this.random.nextFloat() * 2 - 1) * (POST_HALF - 4)
				+ (this.random.nextFloat() * 2 - 1) * (100 - this.powers[team]) * 0.3F;
		kick(player, x, attacksTop(team) ? -10 : PITCH_LENGTH + 10, SHOT_SPEED);
		this.shots[team]++;
		record(this.playerNames[team][player % 11], 1, team);
	}

	private void kick(int player, float targetX, float targetY, float speed) {
		float dx = targetX - this.ballX;
		float dy = targetY - this.ballY;
		float length = Math.max(distance(dx, dy), 1);
		this.ballSpeedX = dx / length * speed;
		this.ballSpeedY = dy / length * speed;
		this.owner = -1;
		this.lastTouch = player;
		this.kicker = player;
		this.kickFrames = KICK_FRAMES;
		tone(60, 40);
	}

	/** The ball goes to the nearest player who reaches it, unless its carrier still keeps it. */
	private void takeBall() {
		if (this.owner >= 0 && this.protectFrames > 0) {
			return;
		}
		int taker = -1;
		float best = Float.MAX_VALUE;
		for (int i = 0; i < 22; i++) {
			if (i == this.owner || (i == this.kicker && this.kickFrames > 0)
					|| (this.owner >= 0 && i / 11 == this.owner / 11)) {
				continue;
			}
			float length = distance(this.playerX[i] - this.ballX, this.playerY[i] - this.ballY);
			// A goalkeeper reaches farther, and only he stops a hard ball.
			if (length < (i % 11 == 0 ? REACH + 3 : REACH) && length < best
					&& (i % 11 == 0 || distance(this.ballSpeedX, this.ballSpeedY) <= HARD_BALL)) {
				best = length;
				taker = i;
			}
		}
		if (taker >= 0 && taker % 11 == 0 && distance(this.ballSpeedX, this.ballSpeedY) > HARD_BALL) {
			// A goalkeeper parries a hard ball aside, back into play or on over his goal line.
			this.ballSpeedX = (this.random.nextFloat() < 0.5F ? -1 : 1) * (5 + this.random.nextFloat() * 3);
			this.ballSpeedY *= this.random.nextFloat() < 0.5F ? -0.3F : 0.3F;
			this.lastTouch = taker;
			this.kicker = taker;
			this.kickFrames = KICK_FRAMES;
		} else if (taker >= 0) {
			gainBall(taker);
		}
	}

	private void gainBall(int player) {
		this.owner = player;
		this.lastTouch = player;
		this.protectFrames = PROTECT_FRAMES;
		this.ballSpeedX = 0;
		this.ballSpeedY = 0;
	}

	/** A goal between the posts; a goal kick, corner or throw-in when the ball leaves elsewhere. */
	private void checkLines() {
		if (this.ballY < 0 || this.ballY > PITCH_LENGTH) {
			boolean top = this.ballY < 0;
			int attacker = attacksTop(0) == top ? 0 : 1;
			float lineY = top ? 2 : PITCH_LENGTH - 2;
			if (Math.abs(this.ballX - PITCH_WIDTH / 2) < POST_HALF) {
				goal(attacker);
			} else if (this.lastTouch / 11 == attacker) {
				restart(1 - attacker, PITCH_WIDTH / 2, top ? 20 : PITCH_LENGTH - 20, (1 - attacker) * 11);
			} else {
				float x = this.ballX < PITCH_WIDTH / 2 ? 2 : PITCH_WIDTH - 2;
				int taker = restart(attacker, x, lineY, nearest(attacker, x, lineY));
				this.corners[attacker]++;
				record(this.playerNames[attacker][taker % 11], 3, attacker);
			}
		} else if (this.ballX < 0 || this.ballX > PITCH_WIDTH) {
			float x = this.ballX < 0 ? 2 : PITCH_WIDTH - 2;
			int team = 1 - this.lastTouch / 11;
			restart(team, x, this.ballY, nearest(team, x, this.ballY));
		}
	}

	/** Puts the ball on its spot and hands it to the taker, who is brought to it. */
	private int restart(int team, float x, float y, int taker) {
		this.ballX = x;
		this.ballY = y;
		this.playerX[taker] = x;
		this.playerY[taker] = y;
		gainBall(taker);
		return taker;
	}

	private void goal(int team) {
		this.score[team]++;
		record(this.playerNames[this.lastTouch / 11][this.lastTouch % 11], 2, team);
		if (this.app.titresimdurumu) {
			Display.getDisplay(this.app).vibrate(400);
		}
		tone(72, 600);
		kickOff(1 - team, GOAL);
	}

	private void endHalf() {
		if (this.half == 0) {
			// The ends swap with the half, and team 1 kicks off the second.
			this.half = 1;
			this.playFrames = 0;
			kickOff(1, HALF_TIME);
		} else {
			this.finished = true;
			this.caption = FULL_TIME;
			this.captionFrames = CAPTION_FRAMES;
			tone(84, 300);
		}
	}

	/** Both sides go to their formation places in their own half; the team's nearest takes the ball at the centre. */
	private void kickOff(int team, int text) {
		for (int i = 0; i < 22; i++) {
			this.playerX[i] = this.homeX[i] * PITCH_WIDTH;
			this.playerY[i] = depthY(i / 11, Math.min(this.homeDepth[i], 0.45F));
			this.facingX[i] = 0;
			this.facingY[i] = attacksTop(i / 11) ? -1 : 1;
		}
		restart(team, PITCH_WIDTH / 2, PITCH_LENGTH / 2, nearest(team, PITCH_WIDTH / 2, PITCH_LENGTH / 2));
		this.kickFrames = 0;
		this.caption = text;
		this.captionFrames = CAPTION_FRAMES;
		tone(84, 300);
	}

	/** Full time: the statistics screen takes over and the thread stops. */
	private void finish() {
		this.running = false;
		this.app.oyunoynaniyor = false;
		this.app.statisticsCanvas = new StatisticsCanvas(this.app);
		for (int side = 0; side < 2; side++) {
			this.app.statisticsCanvas.menurakamlar[0][side] = this.shortNames[side];
			this.app.statisticsCanvas.menurakamlar[1][side] = "" + this.score[side];
		}
		this.app.statisticsCanvas.diziver = this.events;
		this.app.statisticsCanvas.menudemi = this.tournamentMatch;
		this.app.statisticsCanvas.setFullScreenMode(true);
		Display.getDisplay(this.app).setCurrent(this.app.statisticsCanvas);
		this.app.statisticsCanvas.resetScreen();
	}

	/** Saves the match for the menu's resume icon and returns to the menu. */
	private void quit() {
		String[] saved = this.app.toplamdurdurmaverisi;
		saved[0] = "" + this.choices[0];
		saved[1] = "" + this.choices[1];
		saved[2] = "" + this.checkedFlags[0];
		saved[3] = "" + this.checkedFlags[1];
		saved[4] = "" + this.formation;
		saved[5] = "" + this.stadium;
		saved[6] = this.tournamentMatch ? "1" : "0";
		saved[9] = "" + minute();
		for (int side = 0; side < 2; side++) {
			saved[7 + side] = "" + this.score[side];
			saved[11 + side] = "" + this.shots[side];
			saved[13 + side] = "" + this.corners[side];
		}
		// The half is kept in durdurulanetap, which initialize reads.
		this.app.durdurulanetap = "" + this.half;
		this.app.durdurmakaydi = "1";
		this.app.oyunoynaniyor = false;
		this.running = false;
		this.app.menuScreen = new MenuScreen(this.app);
		this.app.menuScreen.restarting = true;
		this.app.menuScreen.selectedRow = 0;
		this.app.menuScreen.selectedColumn = 0;
		Display.getDisplay(this.app).setCurrent(this.app.menuScreen);
		this.app.menuScreen.setFullScreenMode(true);
		this.app.menuScreen.start();
	}

	private void record(String name, int kind, int side) {
		this.events.addElement(name);
		this.events.addElement(new Integer(kind));
		this.events.addElement(new Integer(minute()));
		this.events.addElement(new Integer(side));
		this.events.addElement(new Integer(this.half));
	}

	private int minute() {
		return this.half * HALF_MINUTES + this.playFrames / FRAMES_PER_MINUTE;
	}

	/** Team 0 attacks the top goal in the first half and the bottom one in the second. */
	private boolean attacksTop(int team) {
		return (team == 0) == (this.half == 0);
	}

	/** The y of a depth measured from the team's own goal line. */
	private float depthY(int team, float depth) {
		return attacksTop(team) ? PITCH_LENGTH - depth * PITCH_LENGTH : depth * PITCH_LENGTH;
	}

	private int nearest(int team, float x, float y) {
		int found = team * 11;
		float best = Float.MAX_VALUE;
		for (int i = team * 11; i < team * 11 + 11; i++) {
			float length = distance(this.playerX[i] - x, this.playerY[i] - y);
			if (length < best) {
				best = length;
				found = i;
			}
		}
		return found;
	}

	private static float distance(float dx, float dy) {
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	private void tone(int note, int duration) {
		if (this.app.efektdurumu) {
			try {
				Manager.playTone(note, duration, 80);
			} catch (Exception ex) {
			}
		}
	}

	private void draw(Graphics g) {
		int width = getWidth();
		int height = getHeight();
		// The view follows the ball and stops 20 pixels beyond the sides and the bottom line, 30
		// beyond the top line.
		int left = Math.max(-20,
				Math.min((int) (PITCH_WIDTH * this.scale) + 20 - width, (int) (this.ballX * this.scale) - width / 2));
		int top = Math.max(-30,
				Math.min((int) (PITCH_LENGTH * this.scale) + 20 - height, (int) (this.ballY * this.scale) - height / 2));
		g.setColor(this.pitchColour);
		g.fillRect(0, 0, width, height);
		g.setColor(0xFFFFFF);
		int pitchWidth = (int) (PITCH_WIDTH * this.scale);
		int pitchLength = (int) (PITCH_LENGTH * this.scale);
		int middle = pitchWidth / 2 - left;
		g.drawRect(-left, -top, pitchWidth, pitchLength);
		g.drawLine(-left, pitchLength / 2 - top, pitchWidth - left, pitchLength / 2 - top);
		int circle = (int) (40 * this.scale);
		g.drawArc(middle - circle, pitchLength / 2 - top - circle, circle * 2, circle * 2, 0, 360);
		int box = (int) (80 * this.scale);
		int boxDepth = (int) (60 * this.scale);
		int post = (int) (POST_HALF * this.scale);
		g.drawRect(middle - box, -top, box * 2, boxDepth);
		g.drawRect(middle - box, pitchLength - boxDepth - top, box * 2, boxDepth);
		g.drawRect(middle - post, -top - 8, post * 2, 8);
		g.drawRect(middle - post, pitchLength - top, post * 2, 8);
		for (int i = 0; i < 22; i++) {
			int x = (int) (this.playerX[i] * this.scale) - left;
			int y = (int) (this.playerY[i] * this.scale) - top;
			int[] kit = this.kitColours[i / 11];
			if (i == this.controlled) {
				g.setColor(0xFFFF00);
				g.drawArc(x - 6, y - 2, 12, 5, 0, 360);
			}
			g.setColor(0xF0C090);
			g.fillRect(x - 2, y - 10, 4, 3);
			g.setColor(kit[0]);
			g.fillRect(x - 3, y - 7, 6, 5);
			g.setColor(kit[1]);
			g.fillRect(x - 3, y - 2, 6, 2);
			g.setColor(kit[2]);
			g.fillRect(x - 3, y, 2, 2);
			g.fillRect(x + 1, y, 2, 2);
		}
		g.setColor(0xFFFFFF);
		g.fillArc((int) (this.ballX * this.scale) - left - 2, (int) (this.ballY * this.scale) - top - 2, 5, 5, 0, 360);
		if (this.app.isimdurumu) {
			for (int i = 0; i < 22; i++) {
				String name = this.playerNames[i / 11][i % 11];
				drawText(g, name,
						(int) (this.playerX[i] * this.scale) - left - name.length() * this.app.font1genisligi[this.app.dilturu] / 2,
						(int) (this.playerY[i] * this.scale) - top - 20);
			}
		}
		g.setColor(0);
		g.fillRect(0, 0, width, 11);
		drawText(g, this.shortNames[0] + " " + this.score[0] + "-" + this.score[1] + " " + this.shortNames[1], 2, 2);
		String clock = minute() + "'";
		drawText(g, clock, width - 2 - clock.length() * this.app.font1genisligi[this.app.dilturu], 2);
		if (this.app.radardurumu) {
			// The whole pitch at a tenth of its size in the bottom right corner.
			int x = width - PITCH_WIDTH / 10 - 2;
			int y = height - PITCH_LENGTH / 10 - 2;
			g.setColor(0x004000);
			g.fillRect(x, y, PITCH_WIDTH / 10, PITCH_LENGTH / 10);
			g.setColor(0xFFFFFF);
			g.drawRect(x, y, PITCH_WIDTH / 10, PITCH_LENGTH / 10);
			for (int i = 0; i < 22; i++) {
				g.setColor(this.kitColours[i / 11][0]);
				g.fillRect(x + (int) this.playerX[i] / 10 - 1, y + (int) this.playerY[i] / 10 - 1, 3, 3);
			}
			g.setColor(0xFFFFFF);
			g.fillRect(x + (int) this.ballX / 10 - 1, y + (int) this.ballY / 10 - 1, 2, 2);
		}
		if (this.captionFrames > 0) {
			g.setColor(0);
			g.fillRect(0, height / 2 - 14, width, this.app.yenioyunbasladi ? 40 : 14);
			drawCentred(g, this.strings.getText(this.caption), height / 2 - 11);
			if (this.app.yenioyunbasladi) {
				drawCentred(g, this.stadiumName, height / 2 + 3);
				drawCentred(g, this.pitchName, height / 2 + 15);
			}
		}
		if (this.paused) {
			g.setColor(0);
			g.fillRect(20, height / 2 - 30, width - 40, 60);
			g.setColor(0xFFFFFF);
			g.drawRect(20, height / 2 - 30, width - 40, 60);
			drawCentred(g, this.strings.getText(PAUSE_TITLE), height / 2 - 22);
			for (int i = 0; i < 2; i++) {
				String text = this.strings.getText(PAUSE_TITLE + 1 + i);
				if (i == this.pauseSelection) {
					text = "< " + text + " >";
				}
				drawCentred(g, text, height / 2 + i * 14);
			}
		}
	}

	private void drawCentred(Graphics g, String text, int y) {
		drawText(g, text, (getWidth() - text.length() * this.app.font1genisligi[this.app.dilturu]) / 2, y);
	}

	/** Draws text with the font1 glyph sheet of the current language type. */
	private void drawText(Graphics g, String text, int x, int y) {
		int type = this.app.dilturu;
		for (int i = 0; i < text.length(); i++) {
			int glyph = this.app.font1harfleri[type].indexOf(text.substring(i, i + 1).toUpperCase());
			g.drawRegion(this.fontImage,
					(glyph % this.app.font1satirindakiharfadedi[type]) * this.app.font1genisligi[type],
					(glyph / this.app.font1satirindakiharfadedi[type]) * this.app.font1yuksekligi[type],
					this.app.font1genisligi[type], this.app.font1yuksekligi[type], Sprite.TRANS_NONE,
					x + i * this.app.font1genisligi[type], y, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * FIRE passes or tackles and the left soft key or '*' shoots; the right soft key or '#' opens
	 * the pause panel, where UP and DOWN choose between going on and quitting.
	 */
	protected final void keyPressed(int keyCode) {
		int gameAction = getGameAction(keyCode);
		if (this.paused) {
			if (gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
				this.pauseSelection = 1 - this.pauseSelection;
			} else if (gameAction == Canvas.FIRE || keyCode == this.app.solSoftTusu || keyCode == Canvas.KEY_STAR) {
				if (this.pauseSelection == 0) {
					this.paused = false;
				} else {
					quit();
				}
			} else if (keyCode == this.app.sagSoftTusu || keyCode == Canvas.KEY_POUND) {
				this.paused = false;
			}
		} else if (keyCode == this.app.sagSoftTusu || keyCode == Canvas.KEY_POUND) {
			this.paused = true;
			this.pauseSelection = 0;
		} else if (keyCode == this.app.solSoftTusu || keyCode == Canvas.KEY_STAR) {
			this.shootRequested = true;
		} else if (gameAction == Canvas.FIRE) {
			this.passRequested = true;
		}
	}

	/** Music stays off during the match; the screens after it start it again themselves. */
	protected final void showNotify() {
		if (this.app.muzikdurumu) {
			try {
				this.app.muzikcalar.stop();
			} catch (Exception ex) {
			}
		}
	}

	/** When the phone takes the screen mid-match, the pause panel waits for the user. */
	protected final void hideNotify() {
		if (this.app.oyunoynaniyor) {
			this.paused = true;
			this.pauseSelection = 0;
		}
	}
}
