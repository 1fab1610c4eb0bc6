package adplayer;

public class DefaultAdRequestHandler implements AdRequestHandler {

}
