/*
 * Grid menu canvas drawn by its own thread over a spinning M3G world. start() drops the app's
 * references to other screens and launches run(), which shows a five-frame loading bar and then
 * calls loadResources() once. After that, each frame draws the 3D scene and, over it, either the
 * eight-icon grid with the selected label or a two-line exit prompt, depending on menuState.
 * keyPressed moves the selection and, on FIRE, builds the chosen screen and sets running false so
 * the loop ends. It also sets switchingScreen so that hideNotify releases the images and scene
 * rather than just stopping the music.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Light;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.World;
import javax.microedition.media.Player;

public final class MenuScreen extends GameCanvas implements Runnable {

	// Timing variables
	private int introFrames;
	/**
	 * run() calls a garbage collection once frameCounter passes this value, i.e. on every 31st
	 * frame.
	 */
	private int gcInterval;
	private int frameCounter;

	// Graphics related variables
	private int screenWidth;
	private int screenHeight;
	private int gridColumns;
	/**
	 * -1 while the loading bar is shown, 0 for the icon grid, 1 for the exit prompt. keyPressed
	 * and run() both read and change it.
	 */
	private int menuState;

	private int itemWidth;
	private int itemHeight;
	private int spacingX;
	private int spacingY;
	/**
	 * Width in pixels of the loading bar, grown by 50 per frame. Once it passes 200 the resources
	 * are loaded.
	 */
	private int loadProgress;

	// Thread/caching
	public boolean restarting;
	private boolean loading;
	/**
	 * Set again each time another screen is launched and on showNotify. It is cleared from the
	 * second grid frame on.
	 */
	private boolean introPending;
	private boolean running;
	/**
	 * Set just before another screen is made current, so hideNotify frees resources instead of
	 * only stopping the music. hideNotify always resets it.
	 */
	private boolean switchingScreen;
	/**
	 * When start() finds it set, tournamentCanvas is dropped as well and the flag is cleared.
	 */
	public boolean cameraSet;
	private Thread thread;
	private Graphics graphics;

	// Images
	private Image[] menuImages;
	private Image frameImage;
	private Image selectorImage;
	private Image fontImage;
	private Image buttonBackground;
	private Image[] buttonIcons;

	private Taso3D app;
	private Localisation strings;
	private String[] labels;
	private Graphics3D renderer3D;
	private World scene;

	/**
	 * Selection in the 4-column grid. Row is kept to 0..1 and column to 0..3, or to 0..2 in the
	 * top row when firstItem is 1.
	 */
	public int selectedColumn;
	public int selectedRow;
	public int highlightOffset;
	/**
	 * 1 hides icon 0 and centres icons 1..3 in the top row. 0, forced when app.durdurmakaydi is
	 * "1", shows all four.
	 */
	public int firstItem;
	/**
	 * Horizontal shift of the highlight, multiplied by highlightOffset. It is half a cell (29 px)
	 * in the shortened top row and 0 otherwise.
	 */
	private int offsetShift;
	/**
	 * Extra highlight shift, applied only when selectedRow is 2.
	 */
	private int extraOffset;
	private Background background;
	private Camera camera;
	private Light light;
	private Transform cameraTransform;
	private Transform lightTransform;

	/**
	 * Reads the screen size from the app, binds the clip and 3D viewport to it, and starts in the
	 * loading state (menuState -1) with the top row shortened (firstItem 1). Cells are 48x48 px
	 * with 10 px gaps.
	 */
	public MenuScreen(Taso3D app) {
		super(false);
		this.graphics = getGraphics();
		this.buttonIcons = new Image[8];
		this.renderer3D = Graphics3D.getInstance();
		this.background = new Background();
		this.camera = new Camera();
		this.lightTransform = new Transform();
		this.cameraTransform = new Transform();
		this.app = app;
		this.screenWidth = this.app.ekraneni;
		this.screenHeight = this.app.ekranboyu;
		this.gridColumns = 4;
		this.graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
		this.renderer3D.setViewport(0, 0, this.screenWidth, this.screenHeight);
		this.selectedColumn = 0;
		this.selectedRow = 0;
		this.introPending = true;
		this.restarting = false;
		this.highlightOffset = 1;
		this.firstItem = this.highlightOffset;
		this.menuImages = new Image[3];
		this.offsetShift = 27;
		this.extraOffset = 27;
		this.strings = new Localisation(this.gridColumns, this.app.dilno);
		this.labels = new String[8];
		// Labels 0..7 follow the grid order row*4 + column, the same index keyPressed uses to pick
		// an action.
		for (int index = 0; index < this.labels.length; index++) {
			this.labels[index] = this.strings.getText(index);
		}
		this.menuState = -1;
		this.cameraSet = false;
		this.itemWidth = 48;
		this.spacingX = 10;
		this.itemHeight = 48;
		this.spacingY = 10;
		this.loadProgress = 0;
		this.gcInterval = 30;
	}

	/**
	 * Drops the app's references to the other screens so they can be collected. tournamentCanvas is
	 * dropped only when cameraSet was set.
	 */
	public final void start() {
		if (this.app.languageCanvas != null) {
			this.app.languageCanvas = null;
		}
		if (this.app.selectCanvas != null) {
			this.app.selectCanvas = null;
		}
		if (this.app.optionsMenu != null) {
			this.app.optionsMenu = null;
		}
		if (this.app.infoScreen != null) {
			this.app.infoScreen = null;
		}
		if (this.app.mainMenuCanvas != null) {
			this.app.mainMenuCanvas = null;
		}
		if (this.app.statisticsCanvas != null) {
			this.app.statisticsCanvas = null;
		}
		if (this.app.optionsCanvas != null) {
			this.app.optionsCanvas = null;
		}
		if (this.app.gameScreen != null) {
			this.app.gameScreen = null;
		}
		if (this.app.textPageCanvas != null) {
			this.app.textPageCanvas = null;
		}
		if (this.cameraSet) {
			if (this.app.tournamentCanvas != null) {
				this.app.tournamentCanvas = null;
			}
			this.cameraSet = false;
		}
		this.switchingScreen = false;
		this.loading = true;
		this.introFrames = 0;
		this.frameCounter = 0;
		// The flags are reset before the thread starts, so the first frame sees loading state and
		// zeroed counters.
		this.running = true;
		this.thread = new Thread(this);
		this.thread.start();
	}

	/**
	 * Loops until running is cleared by keyPressed. Any exception in a frame is swallowed, so that
	 * frame is simply not flushed, and the loop still counts frames and sleeps 1 ms.
	 */
	public final void run() {
		while (this.running) {
			try {
				// Fetched each frame: the off-screen buffer is made anew when the full-screen mode or the
				// screen size changes.
				Graphics graphics = getGraphics();
				MenuScreen menu = this;
				// Checked every frame. It forces the full four-icon top row with no highlight
				// shift.
				if (menu.app.durdurmakaydi.equals("1")) {
					menu.firstItem = 0;
					menu.highlightOffset = menu.firstItem;
					menu.offsetShift = 0;
				}
				if (menu.menuState == -1) {
					// The font image is loaded only on the first loading frame, while loadProgress
					// is still 0.
					if (menu.loadProgress == 0) {
						try {
							menu.fontImage = Image.createImage(
									menu.app.font1resmi[menu.app.dilturu]);
						} catch (Exception ex) {
						}
					}
					graphics.setColor(0, 0, 0);
					graphics.fillRect(0, 0, menu.getWidth(), menu.getHeight());
					int offset = 0;
					// Centres the 200 px bar. On a 240 px wide screen lineX is 20.
					int lineX = (menu.getWidth() - 200) >> 1;
					int lineY = menu.getHeight() - 60;
					String text = menu.strings.getText(10);
					int textX =
							(menu.getWidth()
									- (text.length()
											* menu.app.font1genisligi[
													menu.app.dilturu]))
									>> 1;
					int textY = lineY - 30;
					// Each character is cut out of the bitmap font image
					for (int index = offset; index < text.length(); index++) {
						int glyphIndex;
						// The upper-cased character is looked up in the app's glyph string, and
						// its position is split into a cell of the font image. With 10 glyphs per
						// row, position 23 gives column 3 and row 2, so the source is x = 3*width
						// and y = 2*height.
						int glyphColumn = (glyphIndex =
										(menu.app.font1harfleri[menu.app.dilturu]
												.indexOf(
														text.substring(
																		index,
																		index + 1)
																.toUpperCase())))
								% menu.app.font1satirindakiharfadedi[menu.app.dilturu];
						int glyphRow =
								glyphIndex
										/ menu.app.font1satirindakiharfadedi[menu.app.dilturu];
						graphics.drawRegion(
								menu.fontImage,
								glyphColumn
										* menu.app.font1genisligi[
												menu.app.dilturu],
								glyphRow
										* menu.app.font1yuksekligi[
												menu.app.dilturu],
								menu.app.font1genisligi[menu.app.dilturu],
								menu.app.font1yuksekligi[menu.app.dilturu],
								offset,
								textX
										+ index
												* menu.app.font1genisligi[
														menu.app.dilturu],
								textY,
								Graphics.TOP | Graphics.LEFT);
					}
					graphics.setColor(128, 0, 0);
					graphics.drawLine(lineX, lineY, lineX + menu.loadProgress,
							lineY);
					graphics.setColor(64, 0, 0);
					graphics.drawLine(lineX, lineY + 1, lineX + menu.loadProgress,
							lineY + 1);
					graphics.drawLine(lineX, lineY + 2, lineX + menu.loadProgress,
							lineY + 2);
					// Trace: the bar is drawn at 0, 50, 100, 150 and 200 px. After the fifth frame
					// the value is 250 (>200), so loadResources runs and menuState becomes 0.
					menu.loadProgress += 50;
					if (menu.loadProgress > 200) {
						menu.loadResources();
						menu.menuState = 0;
					}
				} else {
					// Centres four 48 px cells and three 10 px gaps (222 px). A 240 px screen
					// gives startX 9.
					int startX =
							(menu.screenWidth
											- (4 * menu.itemWidth
													+ 3 * menu.spacingX))
									/ 2;
					graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
					graphics.setColor(0, 0, 0);
					int bottomY = menu.screenHeight - 8;
					try {
						// The light is reset and re-added each frame before binding. Errors
						// anywhere in the 3D block are swallowed, so the 2D overlay is still
						// drawn.
						menu.renderer3D.resetLights();
						menu.renderer3D.addLight(menu.light, menu.lightTransform);
						menu.renderer3D.setLight(0, menu.light, menu.lightTransform);
						menu.renderer3D = Graphics3D.getInstance();
						menu.renderer3D.bindTarget(graphics, true,
								Graphics3D.ANTIALIAS | Graphics3D.DITHER | Graphics3D.TRUE_COLOR);
						menu.renderer3D.clear(menu.background);
						// Rotates the accumulated camera transform by another -1 degree about the
						// Y axis each frame, so the view turns steadily.
						menu.cameraTransform.postRotate(-1.0F, 0.0F, 1.0F, 0.0F);
						menu.renderer3D.setCamera(menu.camera, menu.cameraTransform);
						menu.renderer3D.render(menu.scene, menu.lightTransform);
						menu.renderer3D.releaseTarget();
					} catch (Exception ex) {
					}
					// On the first grid frame restarting is cleared; from the second on, loading
					// and introPending are cleared.
					if (menu.menuState == 0) {
						menu.introFrames++;
						if (!menu.introPending) {
							menu.highlightOffset = 0;
						}
						if (menu.introFrames < 2) {
							menu.restarting = false;
						}
						if (menu.introFrames > 1) {
							menu.loading = false;
							menu.introPending = false;
						}
						// Recomputed every frame from firstItem and selectedRow, with the same
						// rule keyPressed applies on UP/DOWN.
						menu.highlightOffset = 0;
						menu.offsetShift = menu.highlightOffset;
						if (menu.firstItem == 1 && menu.selectedRow == 0) {
							menu.offsetShift =
									(menu.itemWidth + menu.spacingX) / 2;
							menu.highlightOffset = menu.firstItem;
						}
						// Tiles the frame image across the full width at y 183, just above the
						// icon rows at y 190.
						for (int x = 0; x < menu.screenWidth;
								x += menu.frameImage.getWidth()) {
							graphics.drawImage(
									menu.frameImage, x, 183, Graphics.LEFT | Graphics.TOP);
						}
						int extraX = 0;
						if (menu.selectedRow == 2) {
							extraX = menu.extraOffset;
						}
						// The highlight sits 1 px up-left of its cell. Example with firstItem 1,
						// row 0, column 1 on a 240 px screen: 9 + 58 + 1*29 - 1 = 95, the x of
						// icon slot 2.
						graphics.drawImage(
								menu.buttonBackground,
								startX
										+ menu.selectedColumn
												* (menu.itemWidth + menu.spacingX)
										+ menu.highlightOffset * menu.offsetShift
										+ extraX
										- 1,
								190
										+ menu.selectedRow
												* (menu.itemHeight + menu.spacingY)
										- 1,
								Graphics.LEFT | Graphics.TOP);
						// With firstItem 1 the top row draws icons 1..3 shifted by half a cell (29
						// px), so icon 1 starts at startX + 29.
						for (int slot = menu.firstItem; slot < 4; slot++) {
							graphics.drawImage(
									menu.buttonIcons[slot],
									startX
											+ (slot - menu.firstItem)
													* (menu.itemWidth + menu.spacingX)
											+ menu.firstItem
													* (menu.itemWidth + menu.spacingX)
													/ 2,
									190,
									Graphics.LEFT | Graphics.TOP);
						}
						// Icons 4..7 always fill the second row, at y 190 + 58 = 248.
						for (int icon = 4; icon < menu.buttonIcons.length; icon++) {
							graphics.drawImage(
									menu.buttonIcons[icon],
									startX + (icon - 4) * (menu.itemWidth + menu.spacingX),
									190 + menu.itemHeight + menu.spacingY,
									Graphics.LEFT | Graphics.TOP);
						}
						// Same index as the FIRE action. Row 1, column 3 gives 0 + 4 + 3 = 7, the
						// exit entry; top row, column 0 with firstItem 1 gives 1.
						String text =
								menu.labels[
										menu.highlightOffset
												+ (menu.selectedRow << 2)
												+ menu.selectedColumn];
						int textX =
								(menu.screenWidth
												- (text.length()
														* menu.app.font1genisligi[
																menu.app.dilturu]))
										/ 2;
						int textY = bottomY + 4;
						for (int index = 0; index < text.length(); index++) {
							int glyphIndex;
							int glyphColumn =
									(glyphIndex =
															menu.app.font1harfleri[
																			menu.app.dilturu]
																	.indexOf(
																			text.substring(
																							index,
																							index + 1)
																					.toUpperCase()))
											% menu.app.font1satirindakiharfadedi[
													menu.app.dilturu];
							int glyphRow =
									glyphIndex
											/ menu.app.font1satirindakiharfadedi[
													menu.app.dilturu];
							graphics.drawRegion(
									menu.fontImage,
									glyphColumn
											* menu.app.font1genisligi[menu.app.dilturu],
									glyphRow
											* menu.app.font1yuksekligi[menu.app.dilturu],
									menu.app.font1genisligi[menu.app.dilturu],
									menu.app.font1yuksekligi[menu.app.dilturu],
									0,
									textX
											+ index
													* menu.app.font1genisligi[menu.app.dilturu],
									textY,
									Graphics.BOTTOM | Graphics.LEFT);
						}
					} else if (menu.menuState == 1) {
						String[] messages = new String[] {
							menu.strings.getText(8), menu.strings.getText(9)
						};
						for (int line = 0; line < messages.length; line++) {
							int textX =
									(menu.screenWidth
													- (messages[line].length()
															* menu.app.font1genisligi[
																	menu.app.dilturu]))
											/ 2;
							int textY = menu.screenHeight - 60 + line * 15;
							for (int index = 0;
									index < messages[line].length(); index++) {
								int glyphIndex;
								int glyphColumn =
										(glyphIndex =
																menu.app.font1harfleri[
																				menu.app.dilturu]
																		.indexOf(
																				messages[line]
																						.substring(
																								index,
																								index
																										+ 1)
																						.toUpperCase()))
												% menu.app.font1satirindakiharfadedi[
														menu.app.dilturu];
								int glyphRow =
										glyphIndex
												/ menu.app.font1satirindakiharfadedi[
														menu.app.dilturu];
								graphics.drawRegion(
										menu.fontImage,
										glyphColumn
												* menu.app.font1genisligi[menu.app.dilturu],
										glyphRow
												* menu.app.font1yuksekligi[menu.app.dilturu],
										menu.app.font1genisligi[menu.app.dilturu],
										menu.app.font1yuksekligi[menu.app.dilturu],
										0,
										textX
												+ index
														* menu.app.font1genisligi[menu.app.dilturu],
										textY,
										Graphics.BOTTOM | Graphics.LEFT);
							}
						}
						// Two 16x10 cells stacked in selectorImage: the upper one is anchored
						// bottom-left and the lower one bottom-right, each 2 px in from the
						// corner.
						graphics.drawRegion(
								menu.selectorImage,
								0,
								0,
								16,
								10,
								0,
								2,
								menu.screenHeight - 2,
								Graphics.BOTTOM | Graphics.LEFT);
						graphics.drawRegion(
								menu.selectorImage,
								0,
								10,
								16,
								10,
								0,
								menu.screenWidth - 2,
								menu.screenHeight - 2,
								Graphics.BOTTOM | Graphics.RIGHT);
					}
				}
				flushGraphics();
			} catch (Exception ex) {
			}
			this.frameCounter++;
			// Counts frames, including failed ones, and requests a collection after 31 of them.
			if (this.frameCounter > this.gcInterval) {
				this.frameCounter = 0;
				Runtime.getRuntime().gc();
			}
			try {
				Thread.sleep(1L);
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Runs once from the loading phase. It cuts the icons, loads the 2D images and the world,
	 * places the camera, and swaps in a single ambient light. Failures of the icon strips and the
	 * world load are ignored; failures of the other images raise a modal alert.
	 */
	private void loadResources() {
		try {
			this.menuImages[0] = Image.createImage(
					"/resimler/menutuslari00.png");
			this.menuImages[1] = Image.createImage(
					"/resimler/menutuslari01.png");
			this.menuImages[2] = Image.createImage(
					"/resimler/menutuslari02.png");
			// Each strip holds three 48 px icons stacked vertically. Icon i comes from strip i/3
			// at y (i%3)*48, so icon 5 is strip 1, y 96, and icons 6 and 7 come from strip 2.
			for (int i = 0; i < this.buttonIcons.length; i++) {
				this.buttonIcons[i] = Image.createImage(
						this.menuImages[i / 3],
						0,
						(i % 3) * this.itemHeight,
						48,
						48,
						0);
			}
		} catch (Exception ex) {
		}
		// The strips are released even if cutting failed, since only the cut icons are kept.
		this.menuImages[0] = null;
		this.menuImages[1] = null;
		this.menuImages[2] = null;
		try {
			this.buttonBackground =
					Image.createImage("/resimler/menu_tus_arkaplan.png");
			this.frameImage = Image.createImage("/resimler/menucerceve.png");
			this.selectorImage = Image.createImage("/resimler/menusecim3.png");
		} catch (IOException ex) {
			// The alert has no timeout and replaces this canvas on the display until it is
			// dismissed.
			Alert alert = new Alert("Error:", "Can't open image file.(1)", null, null);
			alert.setTimeout(Alert.FOREVER);
			Display.getDisplay(this.app).setCurrent(alert);
		}
		try {
			// The world is taken as the first root object of the file. Any load error is ignored
			// and leaves scene unchanged.
			this.scene = (World) Loader.load("/objeler/stat.m3g")[0];
		} catch (Exception ex) {
		}
		// 60 degree vertical field of view, the canvas aspect ratio, and depth from 1 to 1000.
		this.camera.setPerspective(
				60.0F,
				(float) this.getWidth() / (float) this.getHeight(),
				1.0F,
				1000.0F);
		// Moves the camera 10 units along Z and then rotates it 90 degrees about X. The per-frame
		// Y rotation in run() builds on this.
		this.cameraTransform.postTranslate(0.0F, 0.0F, 10.0F);
		this.cameraTransform.postRotate(90.0F, 1.0F, 0.0F, 0.0F);
		// The three lights of the loaded world are removed and replaced by one white ambient light
		// at intensity 1.2.
		Light lightA = (Light) this.scene.find(2);
		this.scene.removeChild(lightA);
		Light lightB = (Light) this.scene.find(22);
		this.scene.removeChild(lightB);
		Light lightC = (Light) this.scene.find(206);
		this.scene.removeChild(lightC);
		this.light = new Light();
		this.light.setMode(Light.AMBIENT);
		this.light.setColor(16777215);
		this.light.setIntensity(1.2F);
		this.renderer3D.addLight(this.light, this.lightTransform);
		this.renderer3D.setLight(0, this.light, this.lightTransform);
		// ARGB 0 is passed as the background colour that run() clears with each frame.
		this.background.setColor(0);
		this.loading = false;
		Runtime.getRuntime().gc();
	}

	/**
	 * Left soft key or '*' confirms, or quits from the exit prompt. Right soft key or '#' only
	 * toggles the prompt. Every other key is mapped to a game action that moves the grid selection
	 * or, on FIRE, opens a screen.
	 */
	protected final void keyPressed(int keyCode) {
		int gameAction = getGameAction(keyCode);
		// The left soft key and '*' act as FIRE on the grid. On the exit prompt they stop and close
		// the music player, then destroy the MIDlet.
		if (keyCode == this.app.solSoftTusu || keyCode == Canvas.KEY_STAR) {
			// On the grid the key is turned into FIRE, which the switch below then handles.
			if (this.menuState == 0) {
				gameAction = Canvas.FIRE;
			} else if (this.menuState == 1) {
				// The player is stopped and closed only if it is not already closed. It is then
				// released and marked off before the MIDlet is destroyed.
				if (this.app.muzikdurumu) {
					try {
						if (this.app.muzikcalar.getState()
								!= Player.CLOSED) {
							this.app.muzikcalar.stop();
							this.app.muzikcalar.close();
						}
						if (this.app.muzikcalar != null) {
							this.app.muzikcalar = null;
						}
						this.app.muzikdurumu = false;
					} catch (Exception ex) {
					}
				}
				try {
					this.app.destroyApp(false);
					this.app.notifyDestroyed();
				} catch (Exception ex) {
				}
			}
		}
		// The right soft key and '#' skip the switch and go to the else branch, which toggles the
		// prompt.
		if (keyCode != this.app.sagSoftTusu && keyCode != Canvas.KEY_POUND) {
			switch (gameAction) {
			case Canvas.UP: {
				if (this.menuState == 0) {
					this.selectedRow--;
					if (this.selectedRow < 0) {
						this.selectedRow = 0;
					}
					// The shortened top row has only three icons, so the column is capped at 2.
					if (this.selectedRow == 0 && this.firstItem == 1
							&& this.selectedColumn > 2) {
						this.selectedColumn = 2;
					}
					this.highlightOffset = 0;
					this.offsetShift = this.highlightOffset;
					if (this.firstItem == 1 && this.selectedRow == 0) {
						this.offsetShift =
								(this.itemWidth + this.spacingX) / 2;
						this.highlightOffset = this.firstItem;
					}
				}
				break;
			}
			case Canvas.LEFT: {
				if (this.menuState == 0) {
					this.selectedColumn--;
					if (this.selectedColumn < 0) {
						this.selectedColumn = 0;
					}
				}
				break;
			}
			case Canvas.RIGHT: {
				if (this.menuState == 0) {
					this.selectedColumn++;
					if (this.selectedColumn > 3) {
						this.selectedColumn = 3;
					}
					if (this.selectedRow == 0 && this.firstItem == 1
							&& this.selectedColumn > 2) {
						this.selectedColumn = 2;
					}
				}
				break;
			}
			case Canvas.DOWN: {
				if (this.menuState == 0) {
					this.selectedRow++;
					// The row cannot exceed 1, so the extraOffset shift for row 2 is not reached
					// from here.
					if (this.selectedRow > 1) {
						this.selectedRow = 1;
					}
					if (this.selectedRow == 0 && this.firstItem == 1
							&& this.selectedColumn > 1) {
						this.selectedColumn = 1;
					}
					this.highlightOffset = 0;
					this.offsetShift = this.highlightOffset;
					if (this.firstItem == 1 && this.selectedRow == 0) {
						this.offsetShift =
								(this.itemWidth + this.spacingX) / 2;
						this.highlightOffset = this.firstItem;
					}
				}
				break;
			}
			// On the prompt, FIRE cancels back to the grid. On the grid, the index highlightOffset
			// + row*4 + column picks one of the branches below.
			case Canvas.FIRE: {
				if (this.menuState == 1) {
					this.menuState = 0;
				} else {
					// Index 0 is reachable only with firstItem 0, since otherwise the top-left
					// cell maps to 1.
					if (Math.abs(
									this.highlightOffset
											+ ((this.selectedRow << 2)
													+ this.selectedColumn))
							== 0) {
						// Clearing running ends run() after its current frame, and switchingScreen
						// makes the coming hideNotify free this menu's resources.
						this.running = false;
						this.switchingScreen = true;
						if (this.app.gameScreen != null) {
							this.app.gameScreen = null;
						}
						this.app.gameScreen = new GameScreen(this.app);
						this.app.gameScreen.setFullScreenMode(true);
						Display.getDisplay(this.app)
								.setCurrent(this.app.gameScreen);
						this.app.gameScreen.initialize();
						this.introPending = true;
					}
					if (Math.abs(
									this.highlightOffset
											+ ((this.selectedRow << 2)
													+ this.selectedColumn))
							== 1) {
						this.running = false;
						this.switchingScreen = true;
						// Here initialize() runs before the screen is made current, whereas the
						// game screen above is made current first.
						this.app.optionsMenu = new OptionsMenu(this.app);
						this.app.optionsMenu.suspended = true;
						this.app.optionsMenu.inputLocked = false;
						this.app.optionsMenu.setFullScreenMode(true);
						this.app.optionsMenu.initialize();
						Display.getDisplay(this.app)
								.setCurrent(this.app.optionsMenu);
						this.app.optionsMenu.menuFirstItem = this.firstItem;
						this.introPending = true;
					}
					if (Math.abs(
									this.highlightOffset
											+ ((this.selectedRow << 2)
													+ this.selectedColumn))
							== 2) {
						this.running = false;
						this.switchingScreen = true;
						this.app.selectCanvas = new SelectCanvas(this.app);
						this.app.selectCanvas.setFullScreenMode(true);
						this.app.selectCanvas.loadResources();
						Display.getDisplay(this.app)
								.setCurrent(this.app.selectCanvas);
						this.app.selectCanvas.menuFirstItem = this.firstItem;
						this.introPending = true;
					}
					if (Math.abs(
									this.highlightOffset
											+ ((this.selectedRow << 2)
													+ this.selectedColumn))
							== 3) {
						this.running = false;
						this.switchingScreen = true;
						this.app.optionsCanvas = new OptionsCanvas(this.app);
						this.app.optionsCanvas.setFullScreenMode(true);
						this.app.optionsCanvas.loadSettings();
						Display.getDisplay(this.app)
								.setCurrent(this.app.optionsCanvas);
						this.app.optionsCanvas.menuFirstItem = this.firstItem;
						this.introPending = true;
					}
					if (Math.abs(
									this.highlightOffset
											+ ((this.selectedRow << 2)
													+ this.selectedColumn))
							== 4) {
						this.running = false;
						this.switchingScreen = true;
						this.app.textPageCanvas = new TextPageCanvas(this.app);
						this.app.textPageCanvas.setFullScreenMode(true);
						this.app.textPageCanvas.loadAssets();
						Display.getDisplay(this.app)
								.setCurrent(this.app.textPageCanvas);
						this.app.textPageCanvas.menuFirstItem = this.firstItem;
						this.introPending = true;
					}
					if (Math.abs(
									this.highlightOffset
											+ ((this.selectedRow << 2)
													+ this.selectedColumn))
							== 5) {
						this.running = false;
						this.switchingScreen = true;
						this.app.infoScreen = new InfoScreen(this.app);
						this.app.infoScreen.setFullScreenMode(true);
						this.app.infoScreen.initialize();
						Display.getDisplay(this.app)
								.setCurrent(this.app.infoScreen);
						this.app.infoScreen.menuFirstItem = this.firstItem;
						this.introPending = true;
					}
					if (Math.abs(
									this.highlightOffset
											+ ((this.selectedRow << 2)
													+ this.selectedColumn))
							== 6) {
						this.running = false;
						this.switchingScreen = true;
						this.app.mainMenuCanvas = new MainMenuCanvas(this.app);
						this.app.mainMenuCanvas.setFullScreenMode(true);
						this.app.mainMenuCanvas.loadResources();
						Display.getDisplay(this.app)
								.setCurrent(this.app.mainMenuCanvas);
						this.app.mainMenuCanvas.menuFirstItem = this.firstItem;
						this.introPending = true;
					}
					// Index 7, bottom-right, opens the exit prompt rather than a new screen.
					if (Math.abs(
									this.highlightOffset
											+ ((this.selectedRow << 2)
													+ this.selectedColumn))
							== 7) {
						this.menuState = 1;
					}
				}
				break;
			}
			}
		} else {
			// Swaps menuState between 0 and 1 and requests a repaint.
			this.menuState = 1 - this.menuState;
			this.repaint();
		}
	}

	/**
	 * When restarting is set, the music resumes only from the PREFETCHED state. Otherwise the
	 * intro state is reset and the music is started, looping without end (-1). Both paths then
	 * drop the app's other screen references.
	 */
	protected final void showNotify() {
		if (this.restarting && this.app.muzikdurumu
				&& this.app.muzikcalar.getState() == Player.PREFETCHED) {
			try {
				this.app.muzikcalar.setLoopCount(-1);
				this.app.muzikcalar.start();
			} catch (Exception ex) {
			}
		}
		// restarting is cleared on the first grid frame, so this branch runs on most returns to
		// this screen.
		if (!this.restarting) {
			this.loading = true;
			this.introPending = true;
			this.introFrames = 0;
			if (this.app.muzikdurumu) {
				try {
					this.app.muzikcalar.setLoopCount(-1);
					this.app.muzikcalar.start();
				} catch (Exception ex) {
				}
			}
			this.repaint();
		}
		if (this.app.languageCanvas != null) {
			this.app.languageCanvas = null;
		}
		if (this.app.infoScreen != null) {
			this.app.infoScreen = null;
		}
		if (this.app.mainMenuCanvas != null) {
			this.app.mainMenuCanvas = null;
		}
		if (this.app.optionsMenu != null) {
			this.app.optionsMenu = null;
		}
		if (this.app.statisticsCanvas != null) {
			this.app.statisticsCanvas = null;
		}
		// tournamentCanvas is kept while turnuvaoynaniyor is true.
		if (!this.app.turnuvaoynaniyor && this.app.tournamentCanvas != null) {
			this.app.tournamentCanvas = null;
		}
		if (this.app.selectCanvas != null) {
			this.app.selectCanvas = null;
		}
		if (this.app.gameScreen != null) {
			this.app.gameScreen = null;
		}
		if (this.app.textPageCanvas != null) {
			this.app.textPageCanvas = null;
		}
	}

	/**
	 * A hide caused by an outside interruption only stops the music, leaving the player open for
	 * showNotify to restart.
	 */
	protected final void hideNotify() {
		if (!this.switchingScreen) {
			if (this.app.muzikdurumu) {
				try {
					if (this.app.muzikcalar.getState()
							!= Player.CLOSED) {
						this.app.muzikcalar.stop();
					}
				} catch (Exception ex) {
				}
			}
		} else {
			// After a screen change the images, world, light and strings are released so they can
			// be collected.
			this.strings = null;
			this.scene = null;
			this.light = null;
			this.frameImage = null;
			for (int i = 0; i < this.buttonIcons.length; i++) {
				this.buttonIcons[i] = null;
			}
			this.buttonBackground = null;
			this.fontImage = null;
			this.selectorImage = null;
		}
		this.switchingScreen = false;
	}
}
