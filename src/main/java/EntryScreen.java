import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Form for the player's name and email, shown after Yes on the submit prompt; leaving it saves the
 * score. The canvas's saveScore also keeps its sort scratch values and the built record here.
 */
final class EntryScreen extends Form implements CommandListener {
    BasketBall midlet;
    TextField nameField;
    TextField emailField;
    String playerName;
    String playerEmail;
    // The remembered name and email
    String[] savedDetails;
    String scoreRecord;
    int swapCount;
    int tempScore;
    String tempName;
    private Command okCommand;
    private Command backCommand;
    
    EntryScreen(final BasketBall midlet) {
        super("Submit Score");
        this.midlet = midlet;
        // Both entries stay null until readScores or OK fills them.
        this.savedDetails = new String[2];
        this.nameField = new TextField("Name", "", 20, TextField.ANY);
        this.emailField = new TextField("Email", "", 40, TextField.EMAILADDR);
        this.append(this.nameField);
        this.append(this.emailField);
        this.okCommand = new Command("OK", Command.OK, 1);
        this.backCommand = new Command("Back", Command.BACK, 1);
        this.addCommand(this.okCommand);
        this.addCommand(this.backCommand);
        this.setCommandListener(this);
    }
    
    public void commandAction(final Command command, final Displayable displayable) {
        if (command == this.okCommand) {
            this.playerName = this.nameField.getString();
            this.playerEmail = this.emailField.getString();
            this.savedDetails[0] = this.playerName;
            this.savedDetails[1] = this.playerEmail;
            // The request runs on the thread that delivers the command and waits for the server's
            // answer. The form stays up until the request returns or fails.
            this.submitScore();
        }
        // The game's score is saved with the typed details on OK, and with the remembered ones
        // on Back.
        this.midlet.canvas.inputCompleted = command == this.okCommand;
        this.midlet.canvas.saveScore();
        // The state is set before the canvas is shown, so the canvas first paints screen 2.
        BasketBall.state = 2;
        this.midlet.display.setCurrent(this.midlet.canvas);
    }
    
    // Sends the game's score with the typed details to the score server. A failure is printed.
    private void submitScore() {
        HttpConnection connection = null;
        try {
            // Every value goes through encodeParam. The score and level are sent as decimal text.
            connection = (HttpConnection)Connector.open(BasketBallCanvas.SCORE_SERVER + "submitscore.asp" + BasketBallCanvas.GAME_PARAMETER + "&name=" + BasketBallCanvas.encodeParam(this.playerName) + "&email=" + BasketBallCanvas.encodeParam(this.playerEmail) + "&score=" + BasketBallCanvas.encodeParam(String.valueOf(this.midlet.gameScreen.score)) + "&level=" + BasketBallCanvas.encodeParam(String.valueOf(this.midlet.canvas.level)));
            // getResponseCode sends the request and waits for the reply.
            System.out.println("Score submitted: " + connection.getResponseCode());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            // The connection is closed in finally, so a failed request still releases it.
            try {
                if (connection != null) {
                    connection.close();
                }
            }
            catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
    }
}
