package mmm.slpck.sookmyung.util;

/**
 * Shelf rectangles on the floor map (drawable floor_2, 1500x842): the shelves stand in a grid of
 * 10 rows a column, numbered from 1 down each column, left to right.
 */
public class FloorUtil {

    private static final int ROWS = 10;
    private static final float LEFT = 100, TOP = 80;
    private static final float CELL_W = 130, CELL_H = 68;
    private static final float SHELF_W = 100, SHELF_H = 40;

    private static int column(int shelfNo) {
        return (shelfNo - 1) / ROWS;
    }

    private static int row(int shelfNo) {
        return (shelfNo - 1) % ROWS;
    }

    public static float getBookShelfX(int shelfNo) {
        return LEFT + column(shelfNo) * CELL_W;
    }

    public static float getBookShelfY(int shelfNo) {
        return TOP + row(shelfNo) * CELL_H;
    }

    public static float getBookShelfW(int shelfNo) {
        return SHELF_W;
    }

    public static float getBookShelfH(int shelfNo) {
        return SHELF_H;
    }
}
