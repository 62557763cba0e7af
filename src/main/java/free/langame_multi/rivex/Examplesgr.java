package free.langame_multi.rivex;

// Group test: the quiz of Examples over one group, its last run kept in Results1

public class Examplesgr extends Examples {

    @Override
    public void finishing(String status) {
        if (score > 0) {
            ScoreModel db = new ScoreModel(this, null);
            db.add1(groupIndex, groupIndex, score, errorCount);
            db.close();
        }
        super.finishing(status);
    }
}
