/*
 * Type with no fields; the constructor takes two strings and stores neither.
 */
package app.model;

public class CredentialPair {

    public  CredentialPair(String fst, String snd){
    }
}
