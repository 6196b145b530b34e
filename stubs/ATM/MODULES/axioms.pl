% Stand-in for the ATM system's shared axioms (read-only in QA mode).
has(X,Y) :- owns(X,Y).
uses(X,Y) :- drives(X,Y).
