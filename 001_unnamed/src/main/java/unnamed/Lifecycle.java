package unnamed;

/**
 * Lifecycle.
 * Lifecycle methods that a component may implement.
 */
public interface Lifecycle
{
     /**
      * Start operation.
      */
     public void start();


     /**
      * Stop operation.
      */
     public void stop();


     /**
      * Pause operation.
      */
     public void pause();


     /**
      * Resume operation.
      */
     public void resume();


     /**
      * Initialize operation.
      */
     public void init();


     /**
      * Dispose operation.
      */
     public void dispose();


}
