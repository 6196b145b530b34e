% Stand-in for the ATM system's sets module.
has_vehicle(X) :- has(X,Y), vehicle(Y).
